package calnera.mobile.ui;

import javax.microedition.lcdui.Image;

/**
 * A {@link javax.microedition.lcdui.Image} tinting class.
 * That is changing the main color of a picture.
 */
public final class TintedImage extends ProgressImageBuffer
{
    /**
     * A null listener means no progress updates, so the 0..100 range has no effect here.
     */
    public static Image tint(final Image image, final Colour colour)
    {
        // no progress notification.
        TintedImage tinted = new TintedImage(image, null, 0, 100);

        tinted.tintPixels(colour.getRed(), colour.getGreen(), colour.getBlue());

        return tinted.toImage();
    }

    public TintedImage(Image image, SplashScreen splashScreen, int progressStart, int progressEnd)
    {
        super(image, splashScreen, progressStart, progressEnd);
        // Tinting keeps the size, so the target mirrors the source dimensions and pixel count.
        targetWidth = width;
        targetHeight = height;
        targetSize = pixelCount;
        targetPixels = new int[targetSize];
    }

    /**
     * Changes the main color of the picture. The source is being scanned
     * pixel by pixel, re-using the alpha bytes from the source
     * but replacing the rgb bytes with a new color.
     *
     * @param r and g and b - are the red, green and blue bytes of the
     * new color.
     */
    public final void tintPixels(final int r, final int g, final int b)
    {
        int size = pixels.length;

        for (int i = 0; i < size; i++)
        {
            int color = pixels[i];
            int a = Colour.alphaOf(color);
            int rgb = color & 0x00ffffff;

            // pixels without any rgb value become fully transparent
            if (rgb != 0)
            {
                // The source alpha is kept, so soft edges keep their transparency under the new
                // colour.
                targetPixels[i] = Colour.argb(a, r, g, b);
            }
            else
            {
                targetPixels[i] = 0;
            }

            // Reports every 256 pixels. Example: pixel 512 of 1024 with range 0..100 reports 50.
            if (progressListener != null && i % 256 == 0)
            {
                int p = (i * (progressEnd - progressStart) / size);
                progressListener.setProgress(progressStart + p);
            }
        }
    }
}
