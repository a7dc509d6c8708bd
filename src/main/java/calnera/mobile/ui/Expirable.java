package calnera.mobile.ui;

/**
 * Drawing objects that expires.
 */
public interface Expirable
{
    /**
     * GameScreen paints an Expirable drawable only while this returns true.
     */
    boolean isLive();
}
