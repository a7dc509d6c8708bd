/*
 * Adds an optional SplashScreen progress sink and a start..end range to PixelBuffer; subclasses
 * report progressStart plus their share of the range and skip reporting when the sink is null.
 */
package calnera.mobile.ui;

import javax.microedition.lcdui.Image;

/**
 * An {@link calnera.mobile.ui.PixelBuffer} processing class with a progress notification.
 */
public abstract class ProgressImageBuffer extends PixelBuffer
{
    protected SplashScreen progressListener;
    protected int progressStart;
    protected int progressEnd;

    public ProgressImageBuffer(final Image image, final SplashScreen splashScreen, final int progressStart,
                               final int progressEnd)
    {
        super(image);
        this.progressListener = splashScreen;
        this.progressStart = progressStart;
        this.progressEnd = progressEnd;
    }
}
