/*
 * Shows a wait message and a minutes:seconds counter while a puzzle is being generated, so it is
 * live exactly when the board painters are not. restart sets the counter's start time and makes
 * the next paint clear the whole screen to white once; later paints only draw the text over that
 * area.
 */
package calnera.mobile.sudoku.graphics;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import calnera.mobile.sudoku.GameController;
import calnera.mobile.ui.Drawable;
import calnera.mobile.ui.Expirable;
import calnera.mobile.ui.GameScreen;
import calnera.mobile.ui.TextRenderer;

public final class LoadingPanel implements Drawable, Expirable
{
    private GameController game;
    private long startTime;
    private boolean firstPaint = true;

    public LoadingPanel(GameController game)
    {
        this.game = game;
    }
    
    public final void restart()
    {
        firstPaint = true;
        startTime = System.currentTimeMillis();
    }

    public final boolean isLive()
    {
        return game.isGenerating();
    }

    public final void draw(Graphics g)
    {
        if (firstPaint)
        {
            // clear the area
            firstPaint = false;
            g.setColor(0xffffff);
            g.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        }
        
        g.setColor(0x000000);
        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        if (font != null)
            g.setFont(font);

        final int cx = GameScreen.screenWidth / 2;
        TextRenderer.drawText(g, "Please wait...", cx, GameScreen.screenHeight / 2 - 3 * font.getHeight()); //$NON-NLS-1$

        final int yPos = GameScreen.screenHeight - 3 * font.getHeight(); // draw timer below
        
        final StringBuffer sb = new StringBuffer();
        final long diffMillis = System.currentTimeMillis() - startTime;
        // Minutes wrap at 60 and are not padded, so 75000 ms after restart is shown as "1:15".
        final long sec = (diffMillis / 1000) % 60;
        final long min = (diffMillis / (60 * 1000)) % 60;
        sb.append(min).append(":"); //$NON-NLS-1$
        
        if (sec < 10)
            sb.append("0"); //$NON-NLS-1$
        sb.append(sec);
        

        TextRenderer.drawText(g, sb.toString(), cx, yPos);
    }
}
