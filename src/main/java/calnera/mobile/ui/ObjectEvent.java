package calnera.mobile.ui;

/**
 * Event sent when an active object has been pointed at.
 */
public final class ObjectEvent extends ViewEvent
{
    private Object target;
    private int posX;
    private int posY;

    public ObjectEvent(final ViewListener listener, final Object target, final int posX, final int posY)
    {
        super(listener);
        this.target = target;
        this.posX = posX;
        this.posY = posY;
    }

    /**
     * Runs on the event queue thread with the coordinates captured when the event was queued.
     */
    public final void dispatch()
    {
        listener.onAction(target, posX, posY);
    }
}
