package calnera.mobile.ui;

import javax.microedition.lcdui.Graphics;

/**
 * Any graphical object needs to implement this drawing method.
 * Whenever the screen get a paint request, it iterates through
 * all the drawable objects (from the bottom layer to the top) to let them render themselves.
 */
public interface Drawable
{
    /**
     * Called from GameScreen.render with the off-screen Graphics, in layer order.
     */
    void draw(Graphics g);
}
