/*
 * Offers three pencil-mark actions on the current puzzle: toggling their display, clearing them
 * and computing them. Each action changes the settings or the current board through App and then
 * returns to the board screen. The first entry reads Hide/Show until refreshToggleLabel replaces
 * it with Hide or Show for the current marks mode.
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

public final class PencilmarksMenu extends List implements CommandListener
{
    private final Command backCommand = new Command("Back", Command.BACK, 99); //$NON-NLS-1$
    private final Command selectCommand = new Command("Select", Command.ITEM, 1); //$NON-NLS-1$
    private App app;
    
    public PencilmarksMenu(App app)
    {
        super("Pencilmarks", List.IMPLICIT); //$NON-NLS-1$
        this.app = app;
        addCommand(backCommand);
        append("Hide/Show", null); //$NON-NLS-1$
        append("Clear", null); //$NON-NLS-1$
        append("Calculate", null); //$NON-NLS-1$
        setSelectCommand(selectCommand);
        setCommandListener(this);
    }

    public final void refreshToggleLabel()
    {
        set(0, app.getSettings().getMarksMode() ? "Hide" : "Show", null); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    public final void commandAction(Command command, Displayable disp)
    {
        if (command == selectCommand || command == List.SELECT_COMMAND)
        {
            int selectedIndex;
            if ((selectedIndex = getSelectedIndex()) == -1)
                return;
            
            switch (selectedIndex)
            {
                case 0: //Hide/Show
                    toggleShowMarks();
                    break;
                case 1: //Clear
                    clearMarks();
                    break;
                case 2: //Calculate
                    calculateMarks();
                    break;
            }
        }
        else if (command == backCommand)
        {
            app.showBoard();
        }
    }
    
    private void toggleShowMarks()
    {
        final GameSettings settings = app.getSettings();
        // The mode is read back after toggling, so the reset runs only when this toggle turned the
        // marks off.
        settings.toggleMarks();
        if (!settings.getMarksMode())
        {
            // the pencil marks are hidden now
            settings.resetPencil(false);
        }
        Log.info(this, "toggle show pencilmarks done"); //$NON-NLS-1$
        app.showBoard();
    }

    private void clearMarks()
    {
        final GameController game = app.getGameController();
        Puzzle grid = game.getCurrentBoard();
        // Works on the controller's current board directly, so the change appears on the next
        // board paint.
        grid.clearCandidates();
        Log.info(this, "pencilmarks were cleared"); //$NON-NLS-1$
        app.showBoard();
    }
    
    private void calculateMarks()
    {
        final GameController game = app.getGameController();
        final GameSettings settings = app.getSettings();
        Puzzle grid = game.getCurrentBoard();
        grid.computeCandidates();
        // Marks mode is switched on because BoardPainter draws candidates only in that mode, so
        // the computed marks become visible.
        settings.setMarksMode(true);
        Log.info(this, "pencilmarks were calculated"); //$NON-NLS-1$
        app.showBoard();
    }
}
