/*
 * Implicit list that acts as the main menu and sends each entry to a screen or action on App; Back
 * also returns to the board. Its entries are added by appendItems, which reads their icons from
 * ImageCache.menu.
 */
package calnera.mobile.sudoku.screen;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import calnera.mobile.sudoku.App;
import calnera.mobile.sudoku.graphics.ImageCache;

/**
 * Shows the main menu.
 */
public final class MainMenu extends List implements CommandListener
{
	private App app;
    private boolean shown = false;
    private final Command backCommand = new Command("Back", Command.BACK, 99); //$NON-NLS-1$
    private final Command selectCommand = new Command("Select", Command.ITEM, 1); //$NON-NLS-1$
	
	private boolean itemsAppended = false;

    public MainMenu(App app)
	{
	    // IMPLICIT means choosing an entry fires the select command, which commandAction handles.
	    super(App.appName, List.IMPLICIT);
	    this.app = app;
	    addCommand(backCommand);
	    setSelectCommand(selectCommand);
        setCommandListener(this);
	}
	
	/**
	 * Appends the entries only once, and repeated calls do nothing. The images are read from
	 * ImageCache.menu on the first call.
	 */
	public final void appendItems()
    {
        if (itemsAppended)
            return;
        itemsAppended = true;
	    
	    append("New Game", ImageCache.menu.getTile(ImageCache.STATE_ONE)); //$NON-NLS-1$
	    append("Puzzle", ImageCache.menu.getTile(ImageCache.STATE_TWO)); //$NON-NLS-1$
	    append("Pencilmarks", ImageCache.menu.getTile(ImageCache.STATE_THREE)); //$NON-NLS-1$
	    append("Help", ImageCache.menu.getTile(ImageCache.STATE_FIVE)); //$NON-NLS-1$
	    append("About", ImageCache.menu.getTile(ImageCache.STATE_SIX)); //$NON-NLS-1$
	    append("Exit", ImageCache.menu.getTile(ImageCache.STATE_SEVEN)); //$NON-NLS-1$
    }
	
	public final void commandAction(Command command, Displayable disp)
    {
        // The custom select command and the list's default SELECT_COMMAND are handled the same
        // way.
        if (command == selectCommand || command == List.SELECT_COMMAND)
        {
            int selectedIndex;
            // -1 means no entry is selected, so nothing happens.
            if ((selectedIndex = getSelectedIndex()) == -1)
                return;
            // The position is incremented before the switch, so the first entry, New Game, reaches
            // case 1 and opens the rating menu, Puzzle reaches case 2, Pencilmarks case 3, and so
            // on up to Exit at case 6.
            switch (++selectedIndex)
            {
                case 0:
                    app.showBoard();
                    break;
                case 1:
                    app.showRatingMenu();
                    break;
                case 2:
                    app.showPuzzleMenu();
                    break;
                case 3:
                    app.showPencilmarksMenu();
                    break;
                case 4:
                    app.showHelp();
                    break;
                case 5:
                	app.showAbout();
                	break;
                case 6:
                    app.exitApp();
                    break;
            }
        }
        else if (command == backCommand)
        {
            app.showBoard();
        }
    }
}
