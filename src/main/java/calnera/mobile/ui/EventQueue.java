package calnera.mobile.ui;

import calnera.sudoku.util.Log;
import calnera.sudoku.util.ObjectList;

/**
 * The {@link View} related events are getting accumulated in a queue
 * and getting executed one by one by a thread.
 */
public final class EventQueue implements Runnable, ViewListener
{
    // listener of all the view events
    private ViewListener listener;
    // events from the view
    private ObjectList queue = new ObjectList();

    /**
     * Creates a new event queue for a view.
     * Creates and starts a thread to execute the view change events.
     */
    EventQueue()
    {
        // The dispatch thread starts in the constructor and never ends. Events run on it, not on
        // the thread that queued them.
        Thread thread = new Thread(this, "ViewEventQueue");
        thread.start();
    }

    /**
     * Sets the event listener.
     */
    public synchronized void setListener(final ViewListener listener)
    {
        this.listener = listener;
    }

    /**
     * @return true if the listener is installed.
     */
    public final boolean hasListener()
    {
        return (listener != null);
    }

    /**
     * Called when a key is pressed on the view.
     */
    public synchronized void onKey(final int keyCode, final int gameAction)
    {
        // Events arriving before a listener is set are dropped, not kept for later.
        if (listener == null)
        {
            return;
        }

        // The current listener is stored in the event, so a later setListener does not redirect
        // events already queued.
        queue.add(new KeyEvent(listener, keyCode, gameAction));
        // wake up the dispatching thread
        // waiting for events
        notifyAll();
    }

    /**
     * Called when the view changes its visibility.
     */
    public synchronized void onVisibilityChanged(boolean visibility)
    {
        if (listener == null)
        {
            return;
        }

        queue.add(new VisibilityEvent(listener, visibility));
        notifyAll();
    }

    public synchronized void onAction(Object object, int posX, int posY)
    {
        if (listener == null)
        {
            return;
        }

        queue.add(new ObjectEvent(listener, object, posX, posY));
        notifyAll();
    }

    /**
     * Gets the first event from the queue.
     *
     * @return the current event object from the queue.
     */
    private synchronized ViewEvent takeNext()
    {
        // Rechecks after every wakeup, because wait may return on interrupt with the queue still
        // empty.
        while (queue.size() == 0)
        {
            try
            {
                wait();
            }
            catch (InterruptedException e)
            {
                // nothing to do here
            }
        }
        // Takes the oldest event, so several pending events run in the order they came.
        ViewEvent event = (ViewEvent) queue.get(0);
        queue.remove(event);
        return event;
    }

    /**
     * Takes the events from the queue one by one
     * and dispatches them to the listener.
     */
    public final void run()
    {
        while (true)
        {
            // The lock is held only while dequeuing; dispatch runs without it, so listeners can
            // queue new events.
            ViewEvent event = takeNext();
            try
            {
                // be really carefull while thread is running
                event.dispatch();
            }
            catch (Exception ex)
            {
                // A failing listener is logged and the loop goes on, so one bad event does not
                // stop dispatch.
                ex.printStackTrace();
                Log.error(this, ex.getMessage());
            }
        }
    }
}
