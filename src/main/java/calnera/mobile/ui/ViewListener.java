package calnera.mobile.ui;

/**
 * A game controller object can implement this interface
 * to get the {@link View} related events.
 */
public interface ViewListener
{
    /**
     * Called whenever a key has been pressed on the view.
     */
    void onKey(int keyCode, int gameAction);

    /**
     * Called when the visibility of the view changes. That is
     * the even is analogous to the {@link javax.microedition.lcdui.game.GameCanvas#showNotify() and other widget's showNotify}
     */
    void onVisibilityChanged(boolean visibility);

    /**
     * Called when an active object has been pointed at.
     */
    void onAction(final Object object, final int posX, final int posY);

}
