/*
 * Drives the Sudoku MIDlet end to end through the Emulator helper: each test gets a fresh
 * emulator, presses keys or picks menu items, then checks the GameController's board, cursor,
 * settings and status panel. Keys reach the game on its own event thread, so the helpers pause or
 * poll until the expected screen or state appears. Private fields with no getter are read by
 * reflection. Each test exits the app afterwards, so no MIDlet outlives its emulator.
 */
package calnera.mobile.sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

import calnera.generator.Puzzle;
import calnera.mobile.sudoku.graphics.TimerPanel;
import calnera.mobile.sudoku.screen.AboutForm;
import calnera.mobile.sudoku.screen.HelpForm;
import calnera.mobile.sudoku.screen.MainMenu;
import calnera.mobile.sudoku.screen.PencilmarksMenu;
import calnera.mobile.sudoku.screen.PuzzleMenu;
import calnera.mobile.sudoku.screen.RatingMenu;
import calnera.mobile.ui.EventQueue;
import calnera.mobile.ui.GameScreen;
import calnera.mobile.ui.SplashScreen;

/**
 * The jobs of the game, each run on the real MIDlet in MicroEmulator. The board starts as the
 * sample puzzle with the cursor on the centre cell 40, which is empty; the given 8 stands to its
 * right at 41, and its solution is 2.
 */
public class AppTest {

    /**
     * Set before each test by start and replaced whenever a test starts the MIDlet again.
     */
    private App app;
    private GameController game;

    @Before
    public void start() {
        app = Emulator.start();
        game = app.getGameController();
    }

    @After
    public void stop() {
        // Left running, the MIDlet would be destroyed by the next emulator's start and save into
        // that emulator's record store.
        app.exitApp();
    }

    @Test
    public void startShowsTheSplashThenTheSamplePuzzle() {
        // Emulator.start has seen the splash give way to the board.
        assertEquals(Puzzle.createSample().toString(), game.getCurrentBoard().toString());
    }

    @Test
    public void splashShownAgainWhileItWaitsStartsTheGameOnce() {
        // Ends the running MIDlet and starts another in the same emulator, so the new instance's
        // splash can be caught while it is still showing.
        app.exitApp();
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        Emulator.await(SplashScreen.class);
        final Displayable splash = Emulator.display().getCurrent();
        app = (App) MIDletBridge.getCurrentMIDlet();
        // Polls up to 1000 times at 5 ms, about 5 seconds, until the new MIDlet has a controller,
        // which gives the final same-object check its baseline.
        for (int i = 0; i < 1000 && app.getGameController() == null; i++) {
            Emulator.pause(5);
        }
        game = app.getGameController();
        // another screen takes the display and gives it back within the splash's minimum time
        Emulator.display().setCurrent(new Form(App.appName));
        Emulator.display().setCurrent(splash);
        Emulator.await(GameScreen.class);
        // Waits on so that a second start of the game, had there been one, would have replaced the
        // controller before the check.
        Emulator.pause(300);
        assertSame(game, app.getGameController());
    }

    @Test
    public void keysQueuedTogetherReachTheGameInTheOrderPressed() throws Exception {
        final Canvas board = (Canvas) Emulator.display().getCurrent();
        // Reads the board canvas's private EventQueue by reflection so keys can be fed to it
        // directly.
        final EventQueue queue = (EventQueue) field(board, "eventQueue");
        // Holding the queue's lock keeps its thread from taking the first key before the second.
        synchronized (queue) {
            queue.onKey(Canvas.KEY_NUM5, board.getGameAction(Canvas.KEY_NUM5));
            queue.onKey(board.getKeyCode(Canvas.RIGHT), Canvas.RIGHT);
        }
        // Once the lock is released both keys are handled in order: 5 goes into cell 40, then
        // RIGHT moves the cursor to 41.
        Emulator.pause(150);
        assertEquals(5, game.getCurrentBoard().getCell(40));
        assertEquals(41, game.getCursorIndex());
    }

    @Test
    public void arrowKeysMoveTheCursorAndWrapAtTheEdges() {
        // Cursor indices run row by row, nine per row: LEFT from 40 gives 39, and UP subtracts 9
        // to give 30.
        Emulator.pressAction(Canvas.LEFT);
        assertEquals(39, game.getCursorIndex());
        Emulator.pressAction(Canvas.UP);
        assertEquals(30, game.getCursorIndex());
        for (int i = 0; i < 4; i++) {
            Emulator.pressAction(Canvas.LEFT);
        }
        // Three LEFTs reach column 0 at 27, and the fourth wraps to column 8 of the same row, 35;
        // RIGHT then wraps back to 27.
        assertEquals(35, game.getCursorIndex());
        Emulator.pressAction(Canvas.RIGHT);
        assertEquals(27, game.getCursorIndex());
        for (int i = 0; i < 4; i++) {
            Emulator.pressAction(Canvas.UP);
        }
        // Four UPs from 27 go to 18, 9 and 0, then wrap to the bottom row at 72; DOWN from 72
        // wraps back to 0.
        assertEquals(72, game.getCursorIndex());
        Emulator.pressAction(Canvas.DOWN);
        assertEquals(0, game.getCursorIndex());
    }

    @Test
    public void digitsFillAndClearCellsAndMarkClashes() throws Exception {
        final Puzzle board = game.getCurrentBoard();
        Emulator.press(Canvas.KEY_NUM5);
        assertEquals(5, board.getCell(40));
        // Pressing the digit already in the cell clears it, and 0 clears it too, as the 7 then 0
        // sequence shows.
        Emulator.press(Canvas.KEY_NUM5);
        assertEquals(0, board.getCell(40));
        Emulator.press(Canvas.KEY_NUM7);
        Emulator.press(Canvas.KEY_NUM0);
        assertEquals(0, board.getCell(40));

        // An 8 at 40 repeats the given 8 at 41, so both cells are flagged and the cursor is
        // highlighted; clearing with 0 drops both flags.
        Emulator.press(Canvas.KEY_NUM8);
        assertTrue(board.isError(40));
        assertTrue(board.isError(41));
        assertTrue(isHighlighted());
        Emulator.press(Canvas.KEY_NUM0);
        assertFalse(board.hasConflicts());
        assertFalse(isHighlighted());

        Emulator.pressAction(Canvas.RIGHT);
        // A digit key leaves the given at 41 as it is, while the cursor stays highlighted there.
        Emulator.press(Canvas.KEY_NUM1);
        assertEquals(8, board.getCell(41));
        assertTrue(isHighlighted());
    }

    @Test
    public void fillingTheLastCellCompletesThePuzzleOnce() {
        final Puzzle board = game.getCurrentBoard();
        // Fills every cell but 40 directly on the board, so pressing 2, the solution at 40, is the
        // step that completes the puzzle.
        for (int i = 0; i < 81; i++) {
            if (i != 40) board.setCell(i, board.getSolution(i));
        }
        Emulator.press(Canvas.KEY_NUM2);
        assertTrue(board.isCompleted());
        final long time = board.getSolveTime();
        assertTrue(time > 0);
        // the "Well done!" panel
        assertTrue(game.getStatusView().isLive());
        // After a pause, refreshing the status must not add time, because completion froze the
        // solve time.
        Emulator.pause(50);
        game.refreshStatus();
        assertEquals(time, board.getSolveTime());
    }

    @Test
    public void starShowsAndHidesTheStatusPanel() {
        final TimerPanel status = game.getStatusView();
        assertFalse(status.isLive());
        Emulator.press(Canvas.KEY_STAR);
        assertTrue(status.isLive());
        Emulator.press(Canvas.KEY_STAR);
        assertFalse(status.isLive());
    }

    @Test
    public void softKeyOpensTheMenuAndBackReturnsToTheBoard() {
        Emulator.openMenu();
        final List menu = (List) Emulator.display().getCurrent();
        final StringBuffer items = new StringBuffer();
        for (int i = 0; i < menu.size(); i++) {
            items.append(menu.getString(i)).append(',');
        }
        // The labels and order of the main menu items are fixed here, and choose finds items by
        // these labels.
        assertEquals("New Game,Puzzle,Pencilmarks,Help,About,Exit,", items.toString());
        Emulator.back();
        Emulator.await(GameScreen.class);
    }

    @Test
    public void newGameMakesAPuzzleOfTheChosenLevel() {
        final String[] levels = {"Easy", "Medium", "Hard"};
        final int[] givens = {41, 33, 25};
        for (int level = 0; level < levels.length; level++) {
            final Puzzle before = game.getCurrentBoard();
            // Each pick generates in the background, so awaitNewBoard waits for a different board
            // object with generation finished.
            pick("New Game", RatingMenu.class, levels[level]);
            final Puzzle puzzle = awaitNewBoard(before);
            assertEquals(level, puzzle.getRating());
            int fixed = 0;
            for (int i = 0; i < 81; i++) {
                if (puzzle.isFixed(i)) fixed++;
            }
            // Same bounds as BoardGeneratorTest, one below to four above the target; Easy, for
            // example, allows 40 to 45 givens.
            assertTrue(levels[level] + " has " + fixed + " givens",
                       fixed >= givens[level] - 1 && fixed <= givens[level] + 4);
        }

        // Input gives a board equal to a new empty 81-cell Puzzle.
        pick("New Game", RatingMenu.class, "Input");
        assertEquals(new Puzzle(81).toString(), game.getCurrentBoard().toString());
    }

    @Test
    public void pencilModeTogglesMarksOnEmptyCells() {
        pick("Puzzle", PuzzleMenu.class, "Pencil Mode");
        final Puzzle board = game.getCurrentBoard();
        // In pencil mode the digit toggles a mark at 40 and leaves the cell empty.
        Emulator.press(Canvas.KEY_NUM5);
        assertEquals(0, board.getCell(40));
        assertTrue(board.hasCandidate(40, 5));
        Emulator.press(Canvas.KEY_NUM5);
        assertFalse(board.hasCandidate(40, 5));

        pick("Puzzle", PuzzleMenu.class, "Pen Mode");
        Emulator.press(Canvas.KEY_NUM5);
        assertEquals(5, board.getCell(40));
    }

    @Test
    public void puzzleMenuSwitchesDigitsSolutionAndStatus() {
        final GameSettings settings = app.getSettings();
        pick("Puzzle", PuzzleMenu.class, "Black Digits");
        // Black Digits is expected to clear isBlackOff and Colored Digits to set it, so the flag
        // reads the opposite of the label.
        assertFalse(settings.isBlackOff());

        pick("Puzzle", PuzzleMenu.class, "Colored Digits");
        assertTrue(settings.isBlackOff());

        pick("Puzzle", PuzzleMenu.class, "Show Solution");
        assertTrue(settings.getHintsMode());
        // the next key only hides the solution
        Emulator.press(Canvas.KEY_NUM5);
        assertFalse(settings.getHintsMode());
        assertEquals(0, game.getCurrentBoard().getCell(40));

        // Show Status opens the same panel that the star key toggles.
        pick("Puzzle", PuzzleMenu.class, "Show Status");
        assertTrue(game.getStatusView().isLive());
    }

    @Test
    public void restartClearsEntriesAndMarksAndKeepsTheGivens() {
        Emulator.press(Canvas.KEY_NUM5);
        // The mark is set directly on the board because the test stays in pen mode; Restart must
        // drop it together with the 5 at 40.
        game.getCurrentBoard().setCandidate(30, 1, true);
        pick("Puzzle", PuzzleMenu.class, "Restart");
        final Puzzle board = game.getCurrentBoard();
        assertEquals(Puzzle.createSample().toString(), board.toString());
        assertFalse(board.hasCandidates(30));
    }

    @Test
    public void pencilmarksMenuCalculatesHidesAndClears() {
        final GameSettings settings = app.getSettings();
        pick("Pencilmarks", PencilmarksMenu.class, "Calculate");
        final Puzzle board = game.getCurrentBoard();
        // Calculate turns marks mode on and fills candidates: 2, the solution, is possible at 40,
        // 8 is not because the given at 41 shares its row, and the given cell 41 gets none.
        assertTrue(settings.getMarksMode());
        assertTrue(board.hasCandidate(40, 2));
        assertFalse(board.hasCandidate(40, 8));
        assertFalse(board.hasCandidates(41));

        pick("Pencilmarks", PencilmarksMenu.class, "Hide");
        assertFalse(settings.getMarksMode());

        openSubmenu("Pencilmarks", PencilmarksMenu.class);
        // Once marks are hidden, the first item of the submenu reads Show instead of Hide.
        assertEquals("Show", ((List) Emulator.display().getCurrent()).getString(0));
        Emulator.choose("Clear");
        Emulator.await(GameScreen.class);
        for (int i = 0; i < 81; i++) {
            assertFalse(board.hasCandidates(i));
        }
    }

    @Test
    public void helpAndAboutReturnToTheBoard() {
        openSubmenu("Help", HelpForm.class);
        Emulator.back();
        Emulator.await(GameScreen.class);
        openSubmenu("About", AboutForm.class);
        Emulator.back();
        Emulator.await(GameScreen.class);
    }

    @Test
    public void exitSavesAndTheNextStartRestores() throws Exception {
        Emulator.press(Canvas.KEY_NUM5);
        pick("Puzzle", PuzzleMenu.class, "Black Digits");
        // Takes the generator thread before exiting so the test can check that exit ends it.
        final Thread generator = (Thread) field(game, "generatorThread");
        Emulator.openMenu();
        Emulator.choose("Exit");
        // the idle generator ends with the game
        generator.join(5000);
        assertFalse(generator.isAlive());

        app = Emulator.restart();
        game = app.getGameController();
        // The restarted MIDlet reads the saved board and settings back from the record store that
        // the emulator kept.
        assertEquals(5, game.getCurrentBoard().getCell(40));
        assertFalse(app.getSettings().isBlackOff());

        // a record written by another version is discarded
        Emulator.openMenu();
        Emulator.choose("Exit");
        final RecordStore store = RecordStore.openRecordStore("sudokusetup", false);
        final byte[] record = store.getRecord(1);
        // Lowering byte 3 of the saved record must be enough for the next start to ignore it, so
        // the board goes back to the sample and isBlackOff back to true.
        record[3]--;
        store.setRecord(1, record, 0, record.length);
        store.closeRecordStore();

        app = Emulator.restart();
        game = app.getGameController();
        assertEquals(Puzzle.createSample().toString(), game.getCurrentBoard().toString());
        assertTrue(app.getSettings().isBlackOff());
    }

    @Test
    public void hidingTheBoardPausesTheGameTime() {
        final TimerPanel status = game.getStatusView();
        Emulator.openMenu();
        Emulator.pause(150);
        // While the menu covers the board, elapsed time must stay the same across a 300 ms wait;
        // back on the board it grows again.
        final long paused = status.elapsedMillis();
        Emulator.pause(300);
        assertEquals(paused, status.elapsedMillis());

        Emulator.back();
        Emulator.await(GameScreen.class);
        Emulator.pause(300);
        assertTrue(status.elapsedMillis() > paused);
    }

    /**
     * Opens the submenu, picks the item and waits for the board that it returns to.
     */
    private static void pick(final String submenu, final Class screen, final String item) {
        openSubmenu(submenu, screen);
        Emulator.choose(item);
        Emulator.await(GameScreen.class);
    }

    /**
     * Opens the main menu, picks the item, and waits for the screen class it should lead to.
     */
    private static void openSubmenu(final String item, final Class screen) {
        Emulator.openMenu();
        Emulator.choose(item);
        Emulator.await(screen);
    }

    /**
     * Polls every 20 ms for up to 60 seconds until the controller holds a board other than before
     * and has stopped generating; the identity check means an unchanged object counts as no new
     * puzzle.
     */
    private Puzzle awaitNewBoard(final Puzzle before) {
        final long end = System.currentTimeMillis() + 60000;
        while (game.getCurrentBoard() == before || game.isGenerating()) {
            assertTrue("no new puzzle", System.currentTimeMillis() < end);
            Emulator.pause(20);
        }
        return game.getCurrentBoard();
    }

    private boolean isHighlighted() throws Exception {
        // Reads the private highlighted flag of the controller's cursor object.
        return ((Boolean) field(field(game, "cursor"), "highlighted")).booleanValue();
    }

    /**
     * Looks the field up only on the object's own class, not its superclasses, and lifts access
     * checks before reading it.
     */
    private static Object field(final Object owner, final String name) throws Exception {
        final Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
