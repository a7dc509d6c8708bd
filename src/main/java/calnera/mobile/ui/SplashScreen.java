package calnera.mobile.ui;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import calnera.sudoku.util.Log;
import calnera.mobile.sudoku.App;

/**
 * The {@link javax.microedition.lcdui.Canvas} class showing the
 * opening splash image of the game until the game ui is not fully initialized.
 */
public final class SplashScreen extends Canvas implements Runnable
{
    private App app;
    // title of the game
    private String title;
    // the intro image
    private Image logo;

    // the time to show the splash at least (so it won't flash briefly)
    private int minDelayMillis = 1000;
    /**
     * Cleared by dismiss; run checks it so a splash already dismissed by a key is not dismissed
     * again, and showNotify so that the splash shown again starts no second thread.
     */
    private boolean running;
    /**
     * Stays true until initGame returns. Until then dismiss ignores keys and taps.
     */
    private boolean loading = true;

    private boolean showProgress;
    private int progress;

    // visual attributes
    private int backgroundColor = Colour.WHITE.value;
    private int foregroundColor = 0;

    /**
     * Creates the startup {@link javax.microedition.lcdui.Canvas}.
     */
    public SplashScreen(final App app, final String title, final String logo, final boolean jp)
        throws IOException
    {
        this.app = app;
        this.title = title;
        
        // Places the second image to the right of the logo, each centred vertically against the
        // taller of the two.
        if (jp)
        {
        	String jpLogo = "/images/JavaPowered.png";
        	Image  img = Image.createImage(logo);
			int w1 = img.getWidth();
			int h1 = img.getHeight();
        	Image  imgjp = Image.createImage(jpLogo);
			int w2 = imgjp.getWidth();
			int h2 = imgjp.getHeight();
			
			// we need to merge the two images
			int w = w1 + w2;
			int h = (h1 > h2) ? h1 : h2;
			
			Image image = Image.createImage(w, h);
			Graphics g = image.getGraphics();
			int x,y;
			x = 0;
			// Example: a logo 40 high beside a second image 60 high is drawn at y = 10, and the
			// second at y = 0.
			y = (h1>h2)? 0 : ((h2 - h1)/2);
			g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
			x = w1;
			y = (h2>h1)? 0 : ((h1 - h2)/2);
			g.drawImage(imgjp, x, y, Graphics.TOP | Graphics.LEFT);
			this.logo = image; 
        }
        else
        {
        	this.logo = Image.createImage(logo);
        }
        setFullScreenMode(true);
    }

    /**
     * Sets whether there is going to be a progress visualized or not.
     *
     * @param enable should be true - if the progress is drawn
     */
    public final void enableProgress(final boolean enable)
    {
        showProgress = true;
    }

    /**
     * Sets the ratio of the progress.
     *
     * @param progress is the ratio of the progress done between [0..100].
     */
    public final void setProgress(final int progress)
    {
        this.progress = progress;
        // Repaints only while loading; later values are just stored.
        if (loading && showProgress)
        {
            repaint();
        }
    }

    public final void setBackgroundColor(final int backgroundColor)
    {
        this.backgroundColor = 0;
    }

    public final void setForegroundColor(final int foregroundColor)
    {
        this.foregroundColor = foregroundColor;
    }

    private void dismiss()
    {
	// Blocks leaving the splash before the game is initialised.
	if (loading)
	{
	    return;
	}
        running = false;
        app.returnToBoard();
    }

    /**
     * Discards the splash by a key press.
     */
    protected final void keyPressed(int keyCode)
    {
        dismiss();
    }

    /**
     * Discards the splash by a pointer/touch.
     */
    protected final void pointerPressed(int x, int y)
    {
        dismiss();
    }

    /**
     * Paints the screen.
     */
    protected final void paint(Graphics g)
    {
        int width = getWidth();
        int height = getHeight();

        // fill the background
        g.setColor(backgroundColor);
        g.fillRect(0, 0, width, height);

        Font titleFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        if (titleFont != null)
        {
            g.setFont(titleFont);
        }
        // Half the title font height shifts the logo and link up together.
        int halfTitleFontHeight = titleFont.getHeight() / 2;

	// draw the title
        g.setColor(foregroundColor);
	int titleX = width / 2;
	// The title's top sits one and a half title font heights above the logo's top edge.
	int titleY = (height - logo.getHeight()) / 2 - titleFont.getHeight() - halfTitleFontHeight;
        TextRenderer.drawText(g, title, titleX, titleY);

        // draw the logo in the center
        g.drawImage(logo, width / 2, height / 2 - halfTitleFontHeight, Graphics.HCENTER | Graphics.VCENTER);

        // The link's top is level with the logo's bottom edge, shifted up by the same half font
        // height.
        int linkY = (height + logo.getHeight()) / 2 - halfTitleFontHeight;
        // draw the link
        TextRenderer.drawText(g, "www.puzzles.example", titleX, linkY);
        
	    Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	    if (smallFont != null)
	    {
            g.setFont(smallFont);
	    }

        // draw the signature below the link
        int smallFontHeight = smallFont.getHeight();
        int y = linkY + smallFontHeight;
        int textColor = Colour.AMBER.value;
        int shadowColor = Colour.GRAY.value;
        String signatureText = "(c) Alex Sample";
        g.setColor(shadowColor);
        // Drawn first one pixel right and down in gray, so it shows as a shadow under the amber
        // text.
        TextRenderer.drawPlainText(g, signatureText, titleX + 1, y + 1);
        g.setColor(textColor);
        TextRenderer.drawPlainText(g, signatureText, titleX, y);
        
        // draw a progress bar below
        if (showProgress)
        {
            int barW = width / 2;
            int barH = smallFontHeight / 2;
            int barX = (width - barW) / 2;
            // The bar starts two small-font lines below the link's top, plus 2 pixels.
            int barY = linkY + 2 * smallFontHeight + 2;

            // draw box with 1px gray border and 1px light gray shadow
            {
                g.setColor(Colour.LIGHT_GRAY.value);
                // Offset by one pixel and then mostly covered by the white fill, leaving only a
                // right and bottom shadow.
                g.drawRect(barX + 1, barY + 1, barW, barH);
                
            	// draw the white empty bar
        		g.setColor(Colour.WHITE.value);
        		g.fillRect(barX, barY, barW, barH);
                 
        		g.setColor(Colour.GRAY.value);
                g.drawRect(barX, barY, barW, barH);

	            g.setColor(Colour.GREEN.value);
        		// At 100 or more the bar is full. Example: 40 on a 120-pixel bar gives 48.
        		int actualW = (progress >= 100) ? barW : (progress * barW / 100);  		
            	// Only every other column is drawn, giving a striped fill.
            	for (int j=barX + 1; j<barX + actualW; j+=2)
            	{
            		g.drawLine(j, barY, j, barY + barH - 1);
            	}            		            		
            }
            // draw the progress text below
            StringBuffer progressText = new StringBuffer();
            progressText.append(progress);
            progressText.append("%");
            TextRenderer.drawOutlinedText(g, progressText.toString(), titleX, barY + barH + 2, Colour.WHITE.value, Colour.LIGHT_GRAY.value);
        }
    }

    /**
     * Sets up the screen with a running thread.
     */
    protected final void showNotify()
    {
        // Only the first showNotify starts the thread that calls initGame; later ones, until
        // dismiss, find it running.
        if (running)
        {
            return;
        }
        running = true;
        Thread thread = new Thread(this);
        thread.start();
    }

    public final void run()
    {
        long startTime = System.currentTimeMillis();

        // the game initialization takes place here
        app.initGame();
	// From here dismiss is allowed, so a key press during the wait below returns to the board
	// early.
	loading = false;
        long elapsedMillis = System.currentTimeMillis() - startTime;
        Log.info(this, "splash took " + elapsedMillis + " millis.");

        // keep the splash visible for at least the minimum delay
        long waitMillis = minDelayMillis - elapsedMillis;
        // Example: an init of 300 ms leaves a 700 ms sleep. Remainders of 10 ms or less are
        // skipped.
        if (waitMillis > 10)
        {
            try
            {
                Thread.sleep(waitMillis);
            }
            catch (InterruptedException e)
            {
                // no problem here
            }
        }
        // Skips dismiss when a key press has already dismissed the splash.
        if (running)
        {
            dismiss();
        }
    }
}
