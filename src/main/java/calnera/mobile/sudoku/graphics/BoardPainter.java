/*
 * Paints the cell contents of the current puzzle over the grid, taking cell positions from
 * BoardGrid's column and row helpers and all game state from the GameController. In solution mode
 * each cell with a known solution shows that solution digit, and filled cells get a background
 * that tells given, matching and non-matching entries apart. Otherwise empty cells may show pencil
 * marks, and filled cells show their digit with given and conflicting cells shaded. The painter is
 * live only while no puzzle is being generated.
 */
package calnera.mobile.sudoku.graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import calnera.generator.Puzzle;
import calnera.mobile.sudoku.GameController;
import calnera.mobile.sudoku.GameSettings;
import calnera.mobile.ui.Drawable;
import calnera.mobile.ui.Expirable;
import calnera.mobile.ui.GameScreen;

public final class BoardPainter implements Drawable, Expirable
{
    private GameController game;
    
    public BoardPainter(GameController game)
    {
        this.game = game;
    }
    
    public final boolean isLive()
    {
        return !game.isGenerating();
    }

    public final void draw(Graphics g)
    {
        // With no board the paint ends before any settings are read, so only the grid stays on
        // screen.
        final Puzzle curr = game.getCurrentBoard();
        if (curr == null)
            return;
        
        final GameSettings settings = game.getSettings();

        // Declared once outside the loops and overwritten for every mark that is drawn.
        int markCol = 0;
        int markRow = 0;
       
        g.setColor(0x00dd00);
        g.setFont(GameScreen.smallFont);
        // The cell under the cursor does not get the given or conflict background.
        final int cursorCell = game.getCursorIndex();
        // The outer loop walks columns, so cells are visited column by column; columnX and rowY
        // add one pixel after each block border so the contents line up with the thick lines.
        for (int col = 0; col < BoardGrid.cellCount; col++)
        {
            for (int row = 0; row < BoardGrid.cellCount; row++)
            {
                final byte value = curr.valueAt(col, row);
                final int cellIndex = curr.index(col, row);
                final int cx = BoardGrid.columnX(col);
                final int cy = BoardGrid.rowY(row);

                if (settings.getHintsMode())
                {
                    byte solutionValue = 0;
                    // A solution value of zero means no solution is known for this cell, so
                    // solution mode draws nothing there, not even the entered digit.
                    if ((solutionValue = curr.getSolution(cellIndex)) == 0)
                        continue;

                    if (value != 0)
                    {
                        // Given cells keep the selection color even when they match, because
                        // isFixed is checked before the value is compared with the solution.
                        if (curr.isFixed(cellIndex))
                            g.setColor(ImageCache.selectionColor);
                        else if (value == solutionValue)
                            g.setColor(0x4bdf5b); // green
                        else
                            g.setColor(0xe05a5a); // red

                        // The fill starts one pixel inside the cell and is one pixel narrower than
                        // it, which leaves the grid line on the left and top edge visible.
                        g.fillRect(cx+1, cy+1, BoardGrid.cellSize-1, BoardGrid.cellSize-1);
                    }
                    
                    // The solution digit is drawn whether the cell is empty or filled, centered by
                    // the half-cell margin.
                    final Image img = (settings.isBlackOff() ? ImageCache.numbers : ImageCache.tiles).getTile(solutionValue);
                    g.drawImage(img, cx+ BoardGrid.margin, cy+ BoardGrid.margin, Graphics.VCENTER | Graphics.HCENTER);
                }
                else
                {
                    if (value == 0)
                    {
                        // With marks mode off, or with no candidates, an empty cell stays blank.
                        if (settings.getMarksMode() && curr.hasCandidates(cellIndex))
                        {
                            // draw pencil marks
                            for (byte digit = 1; digit <= 9; digit++)
                            {
                                if (curr.hasCandidate(cellIndex, digit))
                                {
                                    // the marks are laid out 3x3 inside the cell
                                    markCol = (digit - 1) % 3;
                                    markRow = (digit - 1) / 3;

                                    // The two pixels skip the grid line plus a one-pixel inset,
                                    // and each step adds one gap and one mark size; with cellSize
                                    // 20, subGap is 4 and blockGap 2, so digit 5 (markCol 1,
                                    // markRow 1) lands at cx + 8, cy + 8.
                                    final int dx = cx + 1+1 + markCol * (BoardGrid.blockGap) + markCol
                                        * BoardGrid.subGap;
                                    final int dy = cy  + 1+1 + markRow * (BoardGrid.blockGap) + markRow *
                                        BoardGrid.subGap;

                                    // The mark color follows the same setting that picks between
                                    // the number and the tile image sets.
                                    if (settings.isBlackOff())
                                        g.setColor(ImageCache.colorOf(digit).value);
                                    else
                                        g.setColor(0x000000); //black
                                    g.fillRect(dx, dy, BoardGrid.subGap, BoardGrid.subGap);
                                }
                            }
                        }
                    }
                    else
                    {
                        // Given cells get the selection background, except the cell under the
                        // cursor.
                        if (curr.isFixed(cellIndex) && cursorCell != cellIndex)
                        {
                            g.setColor(ImageCache.selectionColor);
                            g.fillRect(cx + 1, cy + 1, BoardGrid.cellSize - 1, BoardGrid.cellSize - 1);
                        }
                        
                        // Conflicting cells are painted in the default color, except the cell
                        // under the cursor. When a cell is both given and conflicting, this paint
                        // covers the given background.
                        if (curr.isError(cellIndex))
                        {
                            if (cursorCell != cellIndex)
                            {
                                g.setColor(ImageCache.defaultColor);
                                g.fillRect(cx + 1, cy + 1, BoardGrid.cellSize - 1, BoardGrid.cellSize - 1);
                            }
                        }
                        
                        final Image img = (settings.isBlackOff() ? ImageCache.numbers : ImageCache.tiles).getTile(value);
                        g.drawImage(img, cx + BoardGrid.margin, cy + BoardGrid.margin, Graphics.VCENTER | Graphics.HCENTER);
                    }
                }
            }
        }
    }

}
