/*
 * Shows a fixed help text with the rules and the keys, and returns to the board on any command.
 */
package calnera.mobile.sudoku.screen;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import calnera.mobile.sudoku.App;

/**
 * Shows the help screen.
 */
public final class HelpForm extends Form implements CommandListener
{
    private Command backCommand;	
    private App app;
    
    public HelpForm(App app)
    {
        super("Help"); //$NON-NLS-1$
        this.app = app;
        
        final String helpStr = "The objective of the game is to fill the grid with digits between 1 and 9 so that each column, row and 3x3 block contains each digit once.\nMove the cursor with the arrow keys. Place a digit by pressing a number. Pressing 0 clears a digit. Pressing * shows the status mini-window."; //$NON-NLS-1$
        // A null label makes the item show the text on its own.
        append(new StringItem(null, helpStr));
        
        backCommand = new Command("Back", Command.BACK, 1); //$NON-NLS-1$
        addCommand(backCommand);
        setCommandListener(this);
    }

    /**
     * The command is not checked: Back is the only one added, so every action shows the board
     * again.
     */
    public final void commandAction(Command command, Displayable disp)
    {
        app.showBoard();
    }
}
