/*
 * Offers options for the current puzzle: switching between pen and pencil input, the digit style,
 * solution display, the status panel and restarting. Each handler changes the settings or the
 * controller's state and then shows the board again. The first three entries are toggles whose
 * labels refreshLabels sets from the current settings, each naming what choosing it will switch
 * to.
 */
package calnera.mobile.sudoku.screen;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import calnera.sudoku.util.Log;
import calnera.generator.Puzzle;
import calnera.mobile.sudoku.App;
import calnera.mobile.sudoku.GameController;
import calnera.mobile.sudoku.GameSettings;
import calnera.mobile.sudoku.graphics.TimerPanel;

/**
 * Shows the puzzle commands.
 */
public final class PuzzleMenu extends List implements CommandListener
{
	private final Command backCommand = new Command("Back", Command.BACK, 99); //$NON-NLS-1$
	private final Command selectCommand = new Command("Select", Command.ITEM, 1); //$NON-NLS-1$
	private App app;
	
    public PuzzleMenu(App app)
	{
		super("Puzzle", List.IMPLICIT); //$NON-NLS-1$
		this.app = app;
		addCommand(backCommand);
		// the first three labels are updated in refreshLabels
        append("Pencil Mode", null); //$NON-NLS-1$
        append("Black Digits", null); //$NON-NLS-1$
		append("Show Solution", null); //$NON-NLS-1$
		append("Show Status", null); //$NON-NLS-1$
		append("Restart", null); //$NON-NLS-1$

        setSelectCommand(selectCommand);
		setCommandListener(this);
	}
    public final void refreshLabels()
    {
        GameSettings settings = app.getSettings();
        set(0, settings.isPencilOff() ? "Pencil Mode" : "Pen Mode", null); //$NON-NLS-1$ //$NON-NLS-2$
        set(1, settings.isBlackOff()  ? "Black Digits"  : "Colored Digits", null); //$NON-NLS-1$ //$NON-NLS-2$
        set(2, settings.getHintsMode()  ? "Hide Solution"  : "Show Solution", null); //$NON-NLS-1$ //$NON-NLS-2$
    }
	
	public final void commandAction(Command command, Displayable disp)
	{
      if (command == selectCommand || command == List.SELECT_COMMAND)
      {
            final int selectedIndex;
            if ((selectedIndex = getSelectedIndex()) == -1)
                return;
            
            // Positions follow the append order in the constructor, so a new entry needs a
            // matching index here.
            switch (selectedIndex)
            {
               case 0: // Pencil mode
                  togglePencil();
                  break;
               case 1: // Digits color
                  toggleBlackDigits();
                  break;
               case 2: // Show Solution
                  toggleSolution();
                  break;
               case 3: // Show Status
                  showStatus();
                  break;
               case 4: // Restart
                  restartBoard();
                  break;
            }
      }
      else if (command == backCommand)
      {
         app.showBoard();
      }
	}
	
	private void toggleSolution()
    {
        final GameController game = app.getGameController();
        final GameSettings settings = game.getSettings();
        // BoardPainter reads the hints mode on every paint, so the solution digits show as soon as
        // the board is displayed.
        settings.toggleHints();
        Log.info(this, "toggle show solution=" + settings.getHintsMode()); //$NON-NLS-1$
        app.showBoard();
    }

    private void toggleBlackDigits()
	{
	    final GameController game = app.getGameController();
	    final GameSettings settings = game.getSettings();
	    settings.toggleBlackMode();
		Log.info(this, "toggle digits color=" + settings.isBlackOff()); //$NON-NLS-1$
        app.showBoard();
	}
	
	private void togglePencil()
	{
		final GameController game = app.getGameController();
		final GameSettings settings = game.getSettings();
		settings.togglePencil();
		// After the toggle, marks mode is forced on, so pencil marks are drawn whichever input
		// mode is now active.
		if (!settings.getMarksMode())
			settings.setMarksMode(true);
        Log.info(this, "toggle input mode to numbers=" + settings.isPencilOff()); //$NON-NLS-1$
        app.showBoard();
	}
	
	private void showStatus()
	{
	    final GameController game = app.getGameController(); 
	    final TimerPanel statusView = game.getStatusView();
	    // A visible TimerPanel reports itself as live whenever no puzzle is being
	    // generated.
	    statusView.setVisible(true);
	    Log.info(this, "showing status"); //$NON-NLS-1$
        app.showBoard();
	}
   
   private void restartBoard()
   {
       final GameController game = app.getGameController();
       final Puzzle grid = game.getCurrentBoard();
       // The board is reset in place first and the copy is taken afterwards, so the controller
       // receives a new object that holds the reset state.
       grid.reset();
       Log.info(this, "board has been reseted"); //$NON-NLS-1$
       game.setPuzzle(grid.copy());
       app.showBoard();
   }
}
