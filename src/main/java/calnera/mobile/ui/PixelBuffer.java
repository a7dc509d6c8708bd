/*
 * Holds the source image's ARGB pixels, read row by row at construction, plus a target buffer that
 * subclasses must size and fill before toImage wraps it as an image with alpha.
 */
package calnera.mobile.ui;

import javax.microedition.lcdui.Image;

/**
 * Class converting a source J2ME @link javax.microedition.lcdui.Image to a target one.
 * Used for an image preprocessing (like scaling or tinting).
 */
public abstract class PixelBuffer
{
    protected int width;
    protected int height;
    protected int pixelCount;
    protected int[] pixels;

    protected int targetWidth;
    protected int targetHeight;
    protected int targetSize;
    protected int[] targetPixels;

    public PixelBuffer(final Image image)
    {
        width = image.getWidth();
        height = image.getHeight();
        pixelCount = width * height;
        pixels = new int[pixelCount];
        image.getRGB(pixels, 0, width, 0, 0, width, height);
    }

    public final Image toImage()
    {
        return Image.createRGBImage(targetPixels, targetWidth, targetHeight, true);
    }

    /**
     * Row-major indexing; x must be below width, or the value wraps into the next row.
     */
    protected final int getPixel(final int x, final int y)
    {
        return pixels[x + y * width];
    }

    protected final void setTargetPixel(final int x, final int y, final int value)
    {
        targetPixels[x + y * targetWidth] = value;
    }

}
