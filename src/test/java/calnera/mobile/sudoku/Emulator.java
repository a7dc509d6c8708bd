package calnera.mobile.sudoku;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import calnera.mobile.sudoku.screen.MainMenu;
import calnera.mobile.ui.GameScreen;
import calnera.mobile.ui.SplashScreen;

/**
 * Runs the MIDlet in MicroEmulator's Headless host, in this JVM, and drives it through the
 * emulator's display as a user would.
 */
final class Emulator {

    /** MicroEmulator's key code of the left soft key. */
    static final int SOFT_LEFT = -6;

    private static final long TIMEOUT = 20000;

    /**
     * Starts a new emulator, with an empty record store in memory, and the MIDlet in it; returns
     * once the splash has given way to the board.
     */
    static App start() {
        Headless.main(new String[] {"--appclassloader", "system", App.class.getName()});
        return awaitBoard();
    }

    /**
     * Starts the MIDlet again in the same emulator, which keeps its record store.
     */
    static App restart() {
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        return awaitBoard();
    }

    private static App awaitBoard() {
        await(SplashScreen.class);
        await(GameScreen.class);
        return (App) MIDletBridge.getCurrentMIDlet();
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /**
     * Waits until a screen of this type is current.
     */
    static void await(final Class type) {
        final long end = System.currentTimeMillis() + TIMEOUT;
        while (!type.isInstance(display().getCurrent())) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(type.getName() + " not shown; current: " + display().getCurrent());
            }
            pause(5);
        }
    }

    /**
     * Presses a key and gives the game's event thread time to take it.
     */
    static void press(final int keyCode) {
        display().keyPressed(keyCode);
        pause(150);
    }

    static void pressAction(final int gameAction) {
        press(((Canvas) display().getCurrent()).getKeyCode(gameAction));
    }

    static void openMenu() {
        press(SOFT_LEFT);
        await(MainMenu.class);
    }

    /**
     * Selects the item with this label on the current list.
     */
    static void choose(final String label) {
        final List list = (List) display().getCurrent();
        for (int i = 0; i < list.size(); i++) {
            if (label.equals(list.getString(i))) {
                list.setSelectedIndex(i, true);
                display().commandAction(List.SELECT_COMMAND, list);
                return;
            }
        }
        throw new AssertionError("no item " + label + " on " + list.getTitle());
    }

    static void back() {
        final Displayable current = display().getCurrent();
        final Vector commands = display().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            final Command command = ((CommandUI) commands.elementAt(i)).getCommand();
            if (command.getCommandType() == Command.BACK) {
                display().commandAction(command, current);
                return;
            }
        }
        throw new AssertionError("no Back command on " + current);
    }

    static void pause(final long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ex) {
            throw new AssertionError(ex);
        }
    }
}
