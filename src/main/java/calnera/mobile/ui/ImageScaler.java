/*
 * Resizes an image by mapping each target pixel back to source position (x*xStep, y*yStep) and
 * writing the sampled colour into the target buffer. The constructor sizes the target fields that
 * setTargetPixel and toImage rely on. scale builds a scaler with no progress listener, runs the
 * bilinear path because algorithm is set to BILINEAR, and returns the result of toImage.
 */
package calnera.mobile.ui;

import javax.microedition.lcdui.Image;

/**
 * Class able to scale an {@link javax.microedition.lcdui.Image} program to a given width and height.
 * It supports nearest neighbour and bilinear algorithms.
 */
public final class ImageScaler extends ProgressImageBuffer
{
    public static Image scale(final Image image, int targetWidth, int targetHeight)
    {
        int algorithm = BILINEAR;
        // use the bilinear algorithm as default
        ImageScaler scaler = new ImageScaler(image, targetWidth, targetHeight, null, 0, 100);
        if (algorithm == BILINEAR)
        {
            scaler.scaleBilinear();
        }
        else
        {
            scaler.scaleNearestNeighbour();
        }
        return scaler.toImage();
    }

    private static int BILINEAR = 1;
    private float xStep;
    private float yStep;

    private ImageScaler(final Image image, final int targetWidth, final int targetHeight, final SplashScreen splashScreen, final int progressStart,
                        final int progressEnd)
    {
        super(image, splashScreen, progressStart, progressEnd);
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        targetSize = targetWidth * targetHeight;
        targetPixels = new int[targetSize];

        // incredments to add when looking for a new pixel
        xStep = width;
        xStep /= targetWidth;
        yStep = height;
        yStep /= targetHeight;
    }

    private void scaleNearestNeighbour()
    {
        // cycle through height and width
        for (int x = 0; x < targetWidth; x++)
        {
            for (int y = 0; y < targetHeight; y++)
            {
                int sourceX = (int) (x * xStep);
                int sourceY = (int) (y * yStep);
                // just copy that pixel
                setTargetPixel(x, y, getPixel(sourceX, sourceY));
            }

            // Progress is reported every 64 columns, mapped into progressStart..progressEnd; for
            // example, with range 0..100 and 256 columns, x = 128 reports 50.
            if (progressListener != null && x % 64 == 0)
            {
                int p = (x * (progressEnd - progressStart) / targetWidth);
                progressListener.setProgress(progressStart + p);
            }
        }
    }

    private void scaleBilinear()
    {
        // cycle through height and width
        for (int x = 0; x < targetWidth; x++)
        {
            for (int y = 0; y < targetHeight; y++)
            {
                // calculate positions
                int floorX = (int) Math.floor(x * xStep);
                int floorY = (int) Math.floor(y * yStep);
                // The ceiling neighbour is clamped at the right and bottom edges, so the last
                // column and row reuse themselves instead of indexing past the source.
                int ceilingX = floorX + 1;
                if (ceilingX >= width)
                {
                    ceilingX = floorX;
                }
                int ceilingY = floorY + 1;
                if (ceilingY >= height)
                {
                    ceilingY = floorY;
                }

                // The fraction of the way past floorX; for example, 6.25 gives floorX 6 and weight
                // 0.25, so pixel 6 contributes 0.75 and pixel 7 contributes 0.25.
                float xWeight = (x * xStep) - floorX;
                float yWeight = (y * yStep) - floorY;
                float xWeight1 = 1.0F - xWeight;
                float yWeight1 = 1.0F - yWeight;

                // get the four corners of the pixels
                int p1 = getPixel(floorX, floorY);
                int p2 = getPixel(ceilingX, floorY);
                int p3 = getPixel(floorX, ceilingY);
                int p4 = getPixel(ceilingX, ceilingY);

                // get the weighted average of all 4
                int upperAverage = blend(p1, xWeight1, p2, xWeight);
                int lowerAverage = blend(p3, xWeight1, p4, xWeight);
                int combinedAlphaColor = blend(upperAverage, yWeight1, lowerAverage, yWeight);

                // create the new pixel
                setTargetPixel(x, y, combinedAlphaColor);
            }

            if (progressListener != null && x % 64 == 0)
            {
                int p = (x * (progressEnd - progressStart) / targetWidth);
                progressListener.setProgress(progressStart + p);
            }
        }
    }

    /**
     * Method to get the weighted averages of the different channels.
     */
    private static int blend(int c1, float w1, int c2, float w2)
    {
        // The weights sum to 1, so each channel stays within 0..255; the byte cast wraps values
        // above 127 (200 becomes -56), and argb masks with 0xFF to restore 200.
        return Colour.argb((byte) (w1 * Colour.alphaOf(c1) + w2 * Colour.alphaOf(c2)),
                (byte) (w1 * Colour.redOf(c1) + w2 * Colour.redOf(c2)),
                (byte) (w1 * Colour.greenOf(c1) + w2 * Colour.greenOf(c2)),
                (byte) (w1 * Colour.blueOf(c1) + w2 * Colour.blueOf(c2)));
    }
}
