package calnera.mobile.ui;

/**
 * The {@link View}'s key press event.
 */
public final class PointerEvent extends ViewEvent
{
    private int pointerX;
    private int pointerY;

    public PointerEvent(final ViewListener listener, final int keyCode, final int gameAction)
    {
        super(listener);
        // pointerX holds the key code and pointerY the game action. onPointer receives them in
        // that order.
        pointerX = keyCode;
        pointerY = gameAction;
    }

    public final void dispatch()
    {
        listener.onPointer(pointerX, pointerY);
    }
}
