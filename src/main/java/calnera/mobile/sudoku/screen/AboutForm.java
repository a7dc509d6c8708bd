/*
 * Builds a fixed about form from App's name, version, contact and website values, with the
 * application icon on top, and returns to the board when Back is chosen.
 */
package calnera.mobile.sudoku.screen;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

import calnera.mobile.sudoku.App;

/**
 * Shows the about screen.
 */
public final class AboutForm extends Form implements CommandListener
{
	private Command backCommand;
	private App app;
	
	public AboutForm(App app)
    {
        super("About"); //$NON-NLS-1$
        
        backCommand = new Command("Back", Command.BACK, 1); //$NON-NLS-1$
        
        this.app = app;
        
        // If the icon cannot be loaded the stack trace is printed and the form is built without
        // the image; the text items are still appended.
        try
        {
	        Image image = Image.createImage("/images/icon.png"); //$NON-NLS-1$
	        Item item = new ImageItem(App.appName, image, ImageItem.LAYOUT_CENTER | Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_NEWLINE_AFTER, "", Item.PLAIN); //$NON-NLS-1$
	        append(item);
        }
        catch (IOException e)
        {
			e.printStackTrace();
		}
        

        append(new StringItem("(c) Alex Sample", "Contact at " + App.supportEmail)); //$NON-NLS-1$ //$NON-NLS-2$
        append(new StringItem("\n", "Version " + App.appVersion)); //$NON-NLS-1$ //$NON-NLS-2$
        append(new StringItem("\n", App.websiteUrl)); //$NON-NLS-1$

        addCommand(backCommand);
        setCommandListener(this);
    }

	public final void commandAction(Command c, Displayable d)
    {
        // Back is the only command added, so any other command does nothing here.
        if (c == backCommand)
        {
            app.showBoard();
        }
    }
}
