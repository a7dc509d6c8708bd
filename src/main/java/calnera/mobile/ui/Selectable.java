package calnera.mobile.ui;

/**
 * Some drawable objects can be selected (like for example the board background rectangle).
 * In order to receive the selection event to that object from the display, it needs to introduce
 * itself during the screen event dispatching.
 */
public interface Selectable
{
    /**
     * A null target makes GameScreen skip this object and keep searching.
     */
    Object getTarget();
}
