package calnera.mobile.ui;

/**
 * Class encapsulating the most frequently used colours.
 * A {@link Colour} is a set of the components {@code red, green, blue, alpha}.
 */
public final class Colour
{
    /**
     * Only the named constants are kept. The other instances in the static block are created and
     * discarded.
     */
    public static final Colour	LIGHT_GRAY	=	new Colour(0xc0c0c0);	
    public static final Colour	GRAY;	
    public static final Colour	WHITE;	
    public static final Colour	AMBER;	
    public static final Colour	GREEN;	

    static
    {
        new Colour(0xAFFFFF);
        new Colour(0x75CCFF);
        new Colour(0x000000);
        GRAY = new Colour(0x808080);
        new Colour(0x0000FF);
        new Colour(0xFF0000);
        new Colour(0xFFFF00);
        WHITE = new Colour(0xffffff);
        AMBER = new Colour(0xffc800);
        new Colour(0x00FF00);
        new Colour(0x8000C0);
        new Colour(0x00B2B2);
        new Colour(0xFFAFAF);
        new Colour(0x404040);
        GREEN = new Colour(0x00b200);
        new Colour(0xB28C00);
        new Colour(0x500080);
        new Colour(0xB20000);
    }

    /**
     * The alpha-red-green-blue value of this colour as a 32-bits (4 bytes) integer.
     */
    public int value;

    public Colour(final int value)
    {
        this.value = value;
    }

    /**
     * Creates a colour with the specified red, green, and blue values.
     *
     * @param r the red component
     * @param g the green component
     * @param b the blue component
     */
    public Colour(final int rv, final int gv, final int bv)
    {
        // Alpha 0 is fully transparent when the value is used as ARGB pixel data.
        this(0, rv, gv, bv);
    }

    /**
     * Creates a colour with the specified alpha, red, green, and blue values.
     *
     * @param alpha the alpha component
     * @param r the red component
     * @param g the green component
     * @param b the blue component
     */
    private Colour(final int alpha, final int rv, final int gv, final int bv)
    {
        // Only the low byte of each part is kept, so 256 becomes 0 and -1 becomes 255.
        int aValue = alpha & 0x000000FF;
        int rValue = rv & 0x000000FF;
        int gValue = gv & 0x000000FF;
        int bValue = bv & 0x000000FF;
        value = 0;
        value |= aValue << 24;
        value |= rValue << 16;
        value |= gValue << 8;
        value |= bValue;
    }

    /**
     * @return the red value.
     */
    public final int getRed()
    {
        return Colour.redOf(value);
    }

    /**
     * @return the green value.
     */
    public final int getGreen()
    {
        return Colour.greenOf(value);
    }

    /**
     * @return the blue value.
     */
    public final int getBlue()
    {
        return value & 0x000000FF;
    }

    /**
     * Returns the alpha color part.
     *
     * @param color is the composed ARGB color value.
     * @return the alpha value.
     */
    public static int alphaOf(final int color)
    {
        // The unsigned shift gives 0..255 with no mask. A signed shift would give -1 for alpha
        // 255.
        return (color >>> 24);
    }

    /**
     * Returns the red color part.
     *
     * @param color is the composed ARGB color value.
     * @return the red value.
     */
    public static int redOf(final int color)
    {
        // A signed shift is fine here because the mask drops the sign-extended bits.
        return (color >> 16) & 0xFF;
    }

    /**
     * Returns the green color part.
     *
     * @param color is the composed ARGB color value.
     * @return the green value.
     */
    public static int greenOf(final int color)
    {
        return (color >> 8) & 0xFF;
    }

    /**
     * Returns the blue color part.
     *
     * @param color is the composed ARGB color value.
     * @return the blue value.
     */
    public static int blueOf(final int color)
    {
        return color & 0xFF;
    }

    /**
     * Method for composing a color from the RGB bytes
     *
     * @param red, green, blue - are the color bytes between [0..255]
     * where 255 is the maximum intensity.
     * @return - the composed 32-bit integer containing the 4 bytes
     * of the ARGB colour where
     * A=0
     * R, G, B = [0..255]
     */
    public static int rgb(final int r, final int g, final int b)
    {
        // Alpha is 0, so the result is invisible if used in an image that processes alpha.
        return argb(0, r, g, b);
    }

    /**
     * Method for composing a color from the ARGB bytes
     *
     * @param alpha - the alpha byte
     * @param red, green, blue - are the color bytes between [0..255]
     * where 255 is the maximum intensity.
     * @return - the composed 32-bit integer containing the 4 bytes
     * of the ARGB colour where
     * A, R, G, B = [0..255]
     */
    public static int argb(int a, int r, int g, int b)
    {
        // make sure its values are between <0;255>
        return (a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF);
    }

}
