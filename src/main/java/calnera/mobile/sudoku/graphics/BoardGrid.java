package calnera.mobile.sudoku.graphics;

import javax.microedition.lcdui.Graphics;

import calnera.mobile.sudoku.GameController;
import calnera.mobile.ui.Drawable;
import calnera.mobile.ui.Expirable;
import calnera.mobile.ui.GameScreen;

/**
 * Draws a marked grid with the game cells.
 */
public final class BoardGrid implements Drawable, Expirable
{
    /** amount of cells per row */
    public static int cellCount = 9;
    
    /** width and height of each rectangle that makes up the grid */
    public static int cellSize;

    /** half of a cell, used to center the digits */
    public static int margin;

    /** position of the start of the board */
    public static int originX;
    public static int originY;

    /** size of a pencil mark and the gap between the marks */
    public static int subGap;
    public static int blockGap;
    
    /** the smaller screen dimension without the border */
    private static int boardExtent;
    /** the size of the board (cellSize * cellCount + 2) */
    public static int boardSize;

    private GameController game;
    
    /**
     * Sets the static layout that BoardPainter, Cursor and TimerPanel read. It must run before
     * they draw. For example, 240x320 gives cellSize 25, margin 12, boardSize 227, origin (6, 46),
     * subGap 5 and blockGap 3.
     */
    public BoardGrid(GameController game)
    {
        this.game = game;

        // part of the static initialization
        final int w = GameScreen.screenWidth - 10;
        final int h = GameScreen.screenHeight - 10;
        
        // The 10 px taken from each dimension is left as a border around the square board.
        boardExtent = (w > h ? h : w); // select the smaller
        cellSize = boardExtent / cellCount;
        margin = cellSize / 2;
        
        // The +2 covers the extra pixel added at each of the two block borders.
        boardSize = cellSize * cellCount + 2; // adds the borders
        
        originX = (GameScreen.screenWidth - boardSize) / 2;
        originY = (GameScreen.screenHeight - boardSize) / 2;
        
        subGap = (cellSize - 3) / 4;
        blockGap = (cellSize - 3 - 3 * subGap) / 2;
    }

    /**
     * Adds 1 px after index 3 and again after index 6 for the thick block borders. For example,
     * columnX(6) = originX + 6*cellSize + 2.
     */
    public static int columnX(int i)
    {
        int cx = BoardGrid.originX + i * BoardGrid.cellSize;
        if (i >= 3)
            cx += 1;
        if (i >= 6)
            cx += 1;
        return cx;
    }

    public static int rowY(int j)
    {
        int cy = BoardGrid.originY + j * BoardGrid.cellSize;
        if (j >= 3)
            cy += 1;
        if (j >= 6)
            cy += 1;
        return cy;
    }

    public final boolean isLive()
    {
        return !game.isGenerating();
    }
    
    public final void draw(Graphics g)
    {
        g.setColor(0xffffff); // background
        g.fillRect(originX, originY, boardSize, boardSize);
        
        // draw horizontal and vertical lines (normal grid)
        g.setColor(0xd5d5d5);
        int linePosX = originX;
        int linePosY = originY;
        for (int i = 0; i <= cellCount; i++)
        {
            // No thin line is drawn at 3 and 6. Instead, the positions shift by 1 px so later
            // lines stay aligned with columnX and rowY.
            if (i == 3 || i == 6) // gap for big squares
            {
               linePosX++;
               linePosY++;
            }
            else // draw grid
            {
                g.drawLine(originX, linePosY, originX + boardSize, linePosY); // horizontal
                g.drawLine(linePosX, originY, linePosX, originY + boardSize); // vertical
            }
            
            linePosX += cellSize;
            linePosY += cellSize;
        }
        
        // draw borders of 3x3 squares
        g.setColor(0x000000);
        // Each block border is 2 px wide: one line at columnX(i) or rowY(i) and one just before
        // it.
        for (int i = 3; i < 9; i += 3)
        {
            final int x = columnX(i);
            g.drawLine(x, originY, x, originY + boardSize); // vertical
            g.drawLine(x - 1, originY, x - 1, originY + boardSize);// left bigger square

            final int y = rowY(i);
            g.drawLine(originX, y, originX + boardSize, y); // horizontal
            g.drawLine(originX, y - 1, originX + boardSize, y - 1); // top bigger square
        }
    }
}
