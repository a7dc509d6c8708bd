/*
 * Lists the difficulty levels and a blank board for entering a puzzle by hand. Choosing a level
 * passes its list position, 0 for Easy up to 2 for Hard, to App.newGame, while Input hands the
 * controller a new empty puzzle and shows the board. The entries are added by appendLevels, which
 * reads their icons from ImageCache.menu.
 */
package calnera.mobile.sudoku.screen;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import calnera.generator.Puzzle;
import calnera.mobile.sudoku.App;
import calnera.mobile.sudoku.GameController;
import calnera.mobile.sudoku.graphics.ImageCache;

public final class RatingMenu extends List implements CommandListener
{
	private App app;
	private final Command backCommand = new Command("Back", Command.BACK, 99); //$NON-NLS-1$
	private final Command selectCommand = new Command("Select", Command.ITEM, 1); //$NON-NLS-1$
    
    private boolean levelsLoaded = false;
	
	public RatingMenu(App app)
	{
		super("Rating", List.IMPLICIT); //$NON-NLS-1$
		this.app = app;
		addCommand(backCommand);
		setSelectCommand(selectCommand);
		setCommandListener(this);
	}
	
	/**
	 * Items are appended once. Later calls return early, so showing the menu again does not
	 * duplicate entries. The images are read from ImageCache.menu on the first call.
	 */
	public final void appendLevels()
    {
        if (levelsLoaded)
            return;
        levelsLoaded = true;
        
        append("Easy", ImageCache.menu.getTile(ImageCache.STATE_EIGHT)); //$NON-NLS-1$
        append("Medium", ImageCache.menu.getTile(ImageCache.STATE_NINE)); //$NON-NLS-1$
        append("Hard", ImageCache.menu.getTile(ImageCache.STATE_TEN)); //$NON-NLS-1$
        append("Input", ImageCache.menu.getTile(ImageCache.STATE_ONE)); //$NON-NLS-1$
    }
	
	public final void commandAction(Command command, Displayable disp)
	{
      // The custom select command and the list's default SELECT_COMMAND are handled the same way.
      if (command == selectCommand || command == List.SELECT_COMMAND)
      {
            int selectedIndex;
            // With no selection the index is -1 and the action is ignored.
            if ((selectedIndex = getSelectedIndex()) == -1)
                return;
            
            switch (selectedIndex)
            {
               case 0: // Easy
                  startGame(0);
                  break;
               case 1: // Medium
                  startGame(1);
                  break;
               case 2: // Hard
                  startGame(2);
                  break;
               case 3: // Input
                  clearBoard();
                  break;
            }
      }
      else if (command == backCommand)
      {
         app.showBoard();
      }
	}
	 
	private void startGame(int level)
	{
		app.newGame(level);
	}
   
    private void clearBoard()
    {
        final GameController game = app.getGameController();
        // 81 cells make up the 9x9 board; setting this puzzle replaces the current one in the
        // controller.
        final Puzzle empty = new Puzzle(81);
        game.setPuzzle(empty);
        app.showBoard();
    }
}
