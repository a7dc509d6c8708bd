package calnera.mobile.ui;

/**
 * Base class for all those events which can be sent from the view to the controller.
 */
public abstract class ViewEvent
{
    protected ViewListener listener;

    /**
     * Creates a new event for the listener.
     *
     * @param listener is the destination of the event.
     */
    public ViewEvent(final ViewListener listener)
    {
        // Captured at creation, so dispatch reaches this listener even if EventQueue's listener
        // changes first.
        this.listener = listener;
    }

    /**
     * Implementors delegates the event to the listener.
     */
    public abstract void dispatch();
}
