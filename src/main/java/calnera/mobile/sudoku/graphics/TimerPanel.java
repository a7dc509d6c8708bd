/*
 * Tracks play time as closed segments plus one running segment, and draws it as a centered panel
 * over the board. start and stop open and close a segment, reset counts again from zero, and
 * saveTime moves the counted time onto the puzzle and keeps counting. The panel is live only when
 * made visible and no puzzle is being generated. It adds the live count to the time stored in the
 * puzzle, unless the puzzle is completed, in which case it shows only the stored time under a
 * blinking message.
 */
package calnera.mobile.sudoku.graphics;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import calnera.sudoku.util.PulseTimer;
import calnera.generator.Puzzle;
import calnera.mobile.sudoku.GameController;
import calnera.mobile.ui.ColorCycle;
import calnera.mobile.ui.Drawable;
import calnera.mobile.ui.Expirable;
import calnera.mobile.ui.TextRenderer;

/**
 * Time statistics panel.
 */
public final class TimerPanel implements Drawable, Expirable
{
	/**
	 * Static and possibly null; draw then falls back to the font already set on the Graphics.
	 */
	private static Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
	private static final ColorCycle palette = new ColorCycle(0xffff0e, 0x00ef00, 10);
	private static final PulseTimer blink = new PulseTimer(600);

	private boolean visible;
	/**
	 * Sum of the closed segments; startedAt is zero whenever no segment is running.
	 */
	private long accumulatedMillis;
	private long startedAt;
	
    private GameController game;
    
    public TimerPanel(GameController game)
    {
        this.game = game;
    }
    
    /**
     * Starts or resumes the counting.
     */
    public final void start()
    {
        // A running segment is left alone, so calling start twice loses no time.
        if (startedAt > 0)
            return;
        
        startedAt = System.currentTimeMillis();
    }
    
    /**
     * Pauses the counting.
     */
    public final void stop()
    {
        if (startedAt == 0)
            return;
        
        accumulatedMillis += System.currentTimeMillis() - startedAt;
        startedAt = 0;
    }
    
    /**
     * Starts a new counting.
     */
    public final void reset()
    {
        accumulatedMillis = 0;
        // Unlike start, this always opens a new segment, even when counting was paused.
        startedAt = System.currentTimeMillis();
    }
    
    /**
     * @return the number of millis that passed from the beginning.
     */
    public final long elapsedMillis()
    {
        if (startedAt == 0)
            return accumulatedMillis;
        
        final long delta = System.currentTimeMillis() - startedAt;
        return accumulatedMillis + delta;
    }
    
    /**
     * Appends the elapsed time to the supplied board.
     * @param board the current game board.
     */
    public final void saveTime(Puzzle board)
    {
        board.addTime(elapsedMillis());
        // Zeroing the sum and moving the segment start to now keeps the saved time from being
        // counted again on the next save or draw.
        accumulatedMillis = 0L;
        if (startedAt > 0)
        	startedAt = System.currentTimeMillis();
    }

    public final void setVisible(boolean visible)
    {
        this.visible = visible;
    }
    
    public final void toggleVisible()
    {
    	visible = !visible;
    }

    public final boolean isLive()
    {
        if (game.isGenerating())
            return false;
        return visible;
    }
    
    public final void draw(Graphics g)
    {
        // The panel is inset by a few half-cells; with cellSize 20 (margin 10, boardSize 182) it
        // is 122 by 82 pixels, starting 30 right and 50 down from the board origin.
        final int rx = BoardGrid.originX + 3 * BoardGrid.margin;
        final int ry = BoardGrid.originY + 5 * BoardGrid.margin;
        final int rw = BoardGrid.boardSize - 6 * BoardGrid.margin;
        final int rh = BoardGrid.boardSize - 10 * BoardGrid.margin;
        
        // draws shadow
        g.setColor(0xd5d5d5);
        g.fillRoundRect(rx + 3, ry + 3, rw, rh, BoardGrid.margin, BoardGrid.margin);
        
        // draws the time panel
        g.setColor(0xffff0e);
        g.fillRoundRect(rx, ry, rw, rh, BoardGrid.margin, BoardGrid.margin);
        
        long diffMillis = 0;
        boolean completed = false;
        final Puzzle board = game.getCurrentBoard();
        if (board != null)
        {
            diffMillis = board.getSolveTime();
            if (board.isCompleted())
            {
                completed = true;
            }
            else
            {
                diffMillis += elapsedMillis();
            }
        }
    
        long tempMillis = diffMillis;
        final StringBuffer sb = new StringBuffer();
        // For example 3725000 ms gives 5 seconds, 62 minutes wrapped to 2, and 1 hour, shown as
        // "1:02:05"; the hour part appears only when it is above zero.
        long sec = (tempMillis / 1000) % 60;
        tempMillis /= 1000;
        long min = (tempMillis / 60) % 60;
        tempMillis /= 60;
        long hou = (tempMillis / 60) % 24;
    
        
        if (hou > 0)
            sb.append(hou).append(":"); //$NON-NLS-1$
    
        if (min < 10)
            sb.append("0"); //$NON-NLS-1$
        sb.append(min).append(":"); //$NON-NLS-1$
        if (sec < 10)
            sb.append("0"); //$NON-NLS-1$
        sb.append(sec);
    
        final String timerText = sb.toString();
        
        final Font usedFont = font != null ? font : g.getFont();
        
        g.setFont(usedFont);
    
        
        final int cx = rx + rw / 2;
        final int cy = ry + rh / 2;
        
        TextRenderer.drawColoredText(g, timerText, cx, cy, 0xfe0000);
    
        if (completed)
        {
            final float phase = blink.phase();
            final int color = palette.colorAt(phase);
            // The label sits one font height above the centered time.
            TextRenderer.drawColoredText(g, "Well done!", cx, cy - usedFont.getHeight(), color); //$NON-NLS-1$
        }
        else
        {
            TextRenderer.drawColoredText(g, "Elapsed:", cx, cy - usedFont.getHeight(), 0x00ef00); //$NON-NLS-1$
        }
    }
}
