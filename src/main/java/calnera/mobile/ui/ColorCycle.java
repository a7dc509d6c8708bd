package calnera.mobile.ui;

/**
 * Moves a colour from a first one to a second one in a fixed number of steps.
 */
public final class ColorCycle
{
    private int first;
    private int second;
    private int steps;

    public ColorCycle(final int first, final int second, final int steps)
    {
        this.first = first;
        this.second = second;
        this.steps = steps;
    }

    /**
     * Phase 0 gives the first colour and 1 the second. In between, the phase is rounded down to a
     * whole step; for example, 10 steps and phase 0.25 give the colour of step 2.
     */
    public final int colorAt(final float phase)
    {
        final int step = (int) (phase * steps);
        return Colour.rgb(channel(Colour.redOf(first), Colour.redOf(second), step),
                channel(Colour.greenOf(first), Colour.greenOf(second), step),
                channel(Colour.blueOf(first), Colour.blueOf(second), step));
    }

    private int channel(final int from, final int to, final int step)
    {
        return from + (to - from) * step / steps;
    }
}
