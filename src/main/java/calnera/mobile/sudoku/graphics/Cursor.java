/*
 * Draws a pulsing filled square over the selected cell and keeps the selected column and row,
 * which start at the center cell (4, 4). Each move wraps around the 9x9 board and is ignored while
 * a puzzle is being generated. The fill color is sampled from one of three color cycles at the
 * shared blink phase: pencil mode takes priority, and otherwise the highlight flag picks the error
 * cycle over the normal one.
 */
package calnera.mobile.sudoku.graphics;

import javax.microedition.lcdui.Graphics;

import calnera.sudoku.util.PulseTimer;
import calnera.mobile.sudoku.GameController;
import calnera.mobile.ui.ColorCycle;
import calnera.mobile.ui.Drawable;
import calnera.mobile.ui.Expirable;

/**
 * Draws the blinking cell cursor; its colors depend on the settings and on the highlight state.
 */
public final class Cursor implements Drawable, Expirable
{
    private int row;
    private int column;
    
    private static final ColorCycle normalPalette = new ColorCycle(0xebce35, 0x4bdf5b, 10);
    private static final ColorCycle solutionPalette = new ColorCycle(0xebce35, 0x4bdfa9, 10);
    private static final ColorCycle errorPalette = new ColorCycle(0xe00000, 0xebce35, 10);

    /**
     * Static, so every cursor instance pulses in step with the same timer.
     */
    private static final PulseTimer blink = new PulseTimer(600);

    private boolean highlighted;

    private GameController game;
    
    public Cursor(GameController game)
    {
        this.game = game;
        this.column = this.row = 4;
    }
    
    public final boolean isLive()
    {
        return !game.isGenerating();
    }

    public final void draw(Graphics g)
    {
        final int size = BoardGrid.cellSize - 1;
        // The square starts one pixel inside the cell and is cellSize - 1 wide, so the grid lines
        // stay uncovered.
        final int cx = BoardGrid.columnX(column) + 1;
        final int cy = BoardGrid.rowY(row) + 1;
        int color = 0;
        
        float pulsePhase = blink.phase();
        // Pencil mode is checked first, so a highlighted cursor still uses the solution colors in
        // that mode.
        if (game.getSettings().getPencilMode())
            color = solutionPalette.colorAt(pulsePhase);
        else
            if (highlighted)
                color = errorPalette.colorAt(pulsePhase);
            else
                color = normalPalette.colorAt(pulsePhase);
        
        g.setColor(color);
        g.fillRect(cx, cy, size, size);
    }
    
    /**
     * Both coordinates stay in 0..8, so the index stays in 0..80. For example, column 2 and row 3
     * give 2 + 27 = 29.
     */
    public final int cellIndex()
    {
        return column + row * 9;
    }
    
    public final void moveLeft()
    {
        if (!this.isLive())
            return;
        
        // Moving left from column 0 wraps to column 8; the other three moves wrap the same way.
        if (column <= 0)
            column = 8;
        else
            column--;
    }
    
    public final void moveRight()
    {
        if (!this.isLive())
            return;
        
        if (column >= 8)
            column = 0;
        else
            column++;
    }
    public final void moveUp()
    {
        if (!this.isLive())
            return;
        
        if (row <= 0) 
            row= 8;
        else
            row--;
    }
    public final void moveDown()
    {
        if (!this.isLive())
            return;
        
        if (row >= 8)
            row = 0;
        else
            row++;
    }

    public final void enableHighlight()
    {
        highlighted = true;    
    }
    
    public final void disableHighlight()
    {
        if (highlighted)
        {
            highlighted = false;
        }
    }
}
