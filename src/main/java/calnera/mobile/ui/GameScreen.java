package calnera.mobile.ui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import calnera.sudoku.util.ItemIterator;
import calnera.sudoku.util.ObjectList;

/**
 * Implements a {@link javax.microedition.lcdui.game.GameCanvas} with a layout handling, 
 * where each screen element is a @link Drawable.
 * The elements can be added to a layers with a priority going from the bottom to the top.
 * A lower layer supported to be used for the background. 
 * A middle layer is for the main objects. And finally the top layer is for the temporarily
 * overlapping objects like tooltips etc.
 */
public final class GameScreen extends GameCanvas
{
    /**
     * Static and overwritten by each constructed screen; render fills this size.
     */
    public static int            screenWidth;
    public static int            screenHeight;

    /**
     * Indices into layers. render paints 0, then 1, then 2, so higher layers cover lower ones.
     */
    public static int            BOTTOM_LAYER = 0;
    public static int            NORMAL_LAYER = 1;
    public static int            TOP_LAYER    = 2;

    public static Font           smallFont    = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    static
    {
        // The returned fonts are not kept.
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    }

    // events from the view
    private EventQueue           eventQueue   = new EventQueue();

    // different prioritized layers array of the objects
    private ObjectList[]         layers = { new ObjectList(), new ObjectList(), new ObjectList() };

    /**
     * Creates a new {@link GameScreen}.
     */
    public GameScreen()
    {
        // false keeps key events flowing to keyPressed, since GameCanvas suppresses them only when
        // passed true.
        super(false);
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();

    }

    /**
     * Adds a view element.
     * 
     * @param drawable the painted objects
     * @param layer the painting layer
     */
    public final void addDrawable(final Drawable drawable, final int layer)
    {
        // layer must be 0..2. A drawable added twice is drawn twice.
        layers[layer].add(drawable);
    }

    /**
     * Sets the view event listener.
     */
    public final void setListener(final ViewListener listener)
    {
        eventQueue.setListener(listener);
    }

    /**
     * Renders the background and all the layers from the bottom to the top.
     */
    public final void render()
    {
        // This is the GameCanvas off-screen buffer; nothing appears until flushGraphics.
        Graphics g = getGraphics();
        g.setColor(0xFFFADE);
        g.fillRect(0, 0, screenWidth, screenHeight);

        drawLayer(g, layers[BOTTOM_LAYER]);
        drawLayer(g, layers[NORMAL_LAYER]);
        drawLayer(g, layers[TOP_LAYER]);

        // flush needed
        flushGraphics();
    }

    // renders all the drawable objects on this layer
    private static void drawLayer(final Graphics g, final ObjectList layer)
    {
        for (ItemIterator i = layer.iterator(); i.hasNext();)
        {
            Object drawable = i.next();
            // Drawables that are not Expirable are always painted.
            if (drawable instanceof Expirable)
            {
                Expirable ex = (Expirable) drawable;
                if (!ex.isLive())
                {
                    // only the elements reporting true are rendered
                    continue;
                }
            }

            ((Drawable) drawable).draw(g);
        }
    }

    /**
     * Event is thrown if a key is being pressed.
     */
    protected final void keyPressed(int keyCode)
    {
        // Both the raw key code and its game action go to the queue, which drops them while no
        // listener is set.
        int action = getGameAction(keyCode);
        eventQueue.onKey(keyCode, action);
    }

    /**
     * Is getting called before showing the screen allowing application specific initialization.
     */
    protected final void showNotify()
    {
        eventQueue.onVisibilityChanged(true);
    }

    /**
     * Gets called while the screen gets hidden.
     */
    protected final void hideNotify()
    {
        eventQueue.onVisibilityChanged(false);
    }

    /**
     * Event is thrown if the pointer is being pressed.
     * Only the first selectable object found from the top layer down gets the event, to avoid multiple tapping.
     */
    protected final void pointerPressed(int x, int y)
    {
        if (!eventQueue.hasListener())
        {
            return;
        }
        // Searches the top layer first. The first Selectable with a non-null target gets the
        // event. x and y are not checked against its bounds here, only passed on.
        for (int i = layers.length - 1; i >= 0; i--)
        {
            for (ItemIterator jt = layers[i].iterator(); jt.hasNext();)
            {
                Object drawable = jt.next();
                if (!(drawable instanceof Selectable))
                {
                    continue;
                }
                Selectable selectable = (Selectable) drawable;
                Object target = selectable.getTarget();
                if (target == null)
                {
                    continue;
                }
                eventQueue.onAction(target, x, y);
                return;
            }
        }
    }

    /**
     * Debug logging the screen content by prioritized layers.
     */
    public final String toString()
    {
        // NORMAL is listed first and its item count also appears in the header.
        StringBuffer buff = new StringBuffer();
        buff.append("NORMAL(");
        buff.append(layers[NORMAL_LAYER].size());
        buff.append("):\n");
        appendLayer(NORMAL_LAYER, buff);

        buff.append("BOTTOM:\n");
        appendLayer(BOTTOM_LAYER, buff);

        buff.append("TOP:\n");
        appendLayer(TOP_LAYER, buff);

        return buff.toString();
    }

    private void appendLayer(int priority, StringBuffer buff)
    {
        ObjectList onLayer = layers[priority];
        for (ItemIterator i = onLayer.iterator(); i.hasNext();)
        {
            Object o = i.next();
            buff.append("  ");
            buff.append(o);
            buff.append("\n");

        }

        buff.append(" size=");
        buff.append(onLayer.size());
        buff.append("\n");
    }
}
