/*
 * Carries a visibility flag to the listener's onVisibilityChanged, delivered when the event queue
 * thread calls dispatch.
 */
package calnera.mobile.ui;

/**
 * Screen's visibility change event definition.
 */
public final class VisibilityEvent extends ViewEvent
{
    private boolean visible;

    public VisibilityEvent(final ViewListener listener, final boolean visible)
    {
        super(listener);
        this.visible = visible;
    }

    public final void dispatch()
    {
        listener.onVisibilityChanged(visible);
    }
}
