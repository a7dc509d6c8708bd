/*
 * Carries one key press, its key code and game action, to the listener's onKey once the event is
 * dispatched.
 */
package calnera.mobile.ui;

/**
 * The {@link View}'s key press event.
 */
public final class KeyEvent extends ViewEvent
{
    private int keyCode;
    private int gameAction;

    public KeyEvent(final ViewListener listener, final int keyCode, final int gameAction)
    {
        super(listener);
        this.keyCode = keyCode;
        this.gameAction = gameAction;
    }

    public final void dispatch()
    {
        listener.onKey(keyCode, gameAction);
    }
}
