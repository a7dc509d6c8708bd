package calnera.mobile.sudoku;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;

import calnera.generator.Puzzle;
import calnera.sudoku.util.Log;
import calnera.mobile.sudoku.graphics.BoardGrid;
import calnera.mobile.sudoku.graphics.BoardPainter;
import calnera.mobile.sudoku.graphics.Cursor;
import calnera.mobile.sudoku.graphics.ImageCache;
import calnera.mobile.sudoku.graphics.LoadingPanel;
import calnera.mobile.sudoku.graphics.TimerPanel;
import calnera.mobile.ui.GameScreen;
import calnera.mobile.ui.ViewListener;

/**
 * User interaction: capture the user's input,
 * process it, and respond appropriately.
 * Initialize the game objects and start
 * the loop for the main game screen.
 */
public final class GameController
    implements Runnable, ViewListener {

    // main loop
    private GameScreen screen;
    
    // user action
    private Cursor cursor;
    private BoardGrid boardGrid;
    private TimerPanel statusView;
    private LoadingPanel progressView;
    
    // puzzle
    private PuzzleGenerator generatorThread;
    
    private App app;
    private Puzzle currentBoard;

    private GameSettings settings;
    private volatile boolean stopped;
    
    /**
     * Threads start last, after every field they use has been set.
     */
    public GameController(final GameScreen screen, final GameSettings settings, final App app)
        throws IOException {
        this.screen = screen;
        this.settings = settings;
        this.app = app;

        // preload images
        ImageCache.loadImages();
        
        // background pattern
        boardGrid = new BoardGrid(this);
        screen.addDrawable(boardGrid, GameScreen.BOTTOM_LAYER);

        // selection/cursor
        cursor = new Cursor(this);
        screen.addDrawable(cursor, GameScreen.NORMAL_LAYER);
        
        // painter
        screen.addDrawable(new BoardPainter(this), GameScreen.NORMAL_LAYER);

        // top level view
        statusView = new TimerPanel(this);
        screen.addDrawable(statusView, GameScreen.TOP_LAYER);
        
        progressView = new LoadingPanel(this);
        screen.addDrawable(progressView, GameScreen.TOP_LAYER);
        
        // check resource problems at the very beginning
        ImageCache.prepareTiles();

        screen.setListener(this);
        
        currentBoard = settings.getBoard();
        // A saved board wins; the sample is used only when none was loaded. setPuzzle uses
        // cursor and statusView, so this must follow their creation.
        if (currentBoard == null) setPuzzle(Puzzle.createSample());
        
        // highlight conflicts if any
        if (currentBoard.hasConflicts())
        cursor.enableHighlight();
        
        // reset timer
        statusView.reset();
        
        // initialize puzzle generation thread
        generatorThread = new PuzzleGenerator(this);
        // Starts idle and waits until startNewGame gives it a level.
        generatorThread.start();

        // main loop
        Thread mainLoop = new Thread(this);
        mainLoop.start();
    }

    public final Puzzle getCurrentBoard() {
        return currentBoard;
    }
    
    public final GameSettings getSettings() {
        return settings;
    }
    
    public final int getCursorIndex() {
        return cursor.cellIndex();
    }
    
    public final boolean isGenerating() {
        return generatorThread.isBusy();
    }
    
    /**
     * Hands the current board to the timer panel; App.destroyApp calls this just before
     * settings.save.
     */
    public final void refreshStatus() {
        if (currentBoard == null) return;
        statusView.saveTime(currentBoard);
    }
    
    // -------------------------------------
    //  implements ViewListener
    // -------------------------------------
    
    public final TimerPanel getStatusView() {
        return statusView;
    }
    
    /**
     * Guards run in this order and each consumes the key: generation in progress, live timer
     * panel, then hints mode.
     */
    public final void onKey(int keyCode, final int gameAction) {

        // disable user interaction while generating data
        if (generatorThread.isBusy()) {
            Log.info("generating puzzle...");
            return;
        }
        
        // hide hint screen
        if (statusView.isLive()) {
            statusView.setVisible(false);
            return;
        }
        
        // hints shown: toggle off and consume the key
        if (settings.getHintsMode()) {
            settings.toggleHints();
            return;
        }

        // auto disable cursor
        if (!currentBoard.hasConflicts()) cursor.disableHighlight();

        // -1 marks a non-digit key; 0 is a real digit and empties the cell in normal mode.
        int digit = -1;
        switch (keyCode) {
            case Canvas.KEY_NUM0:
                digit = 0;
                break;
            case Canvas.KEY_NUM1:
                digit = 1;
                break;
            case Canvas.KEY_NUM2:
                digit = 2;
                break;
            case Canvas.KEY_NUM3:
                digit = 3;
                break;
            case Canvas.KEY_NUM4:
                digit = 4;
                break;
            case Canvas.KEY_NUM5:
                digit = 5;
                break;
            case Canvas.KEY_NUM6:
                digit = 6;
                break;
            case Canvas.KEY_NUM7:
                digit = 7;
                break;
            case Canvas.KEY_NUM8:
                digit = 8;
                break;
            case Canvas.KEY_NUM9:
                digit = 9;
                break;
            case Canvas.KEY_STAR:
                statusView.toggleVisible();
                Log.info(this, "toggle status mode... visible=" + statusView.isLive());
                return;
            case Canvas.KEY_POUND:
                Log.info(this, "pound key pressed...");
                return;
        }
        
        // change figure
        if (digit > -1) {
            onDigit(digit, cursor.cellIndex());
        } else {
            
            // game actions
            switch (gameAction) {
                case Canvas.LEFT:
                    cursor.moveLeft();
                    break;
                    
                case Canvas.RIGHT:
                    cursor.moveRight();
                    break;

                case Canvas.UP:
                    cursor.moveUp();
                    break;

                case Canvas.DOWN:
                    cursor.moveDown();
                    break;

                case Canvas.FIRE:
                    // reserved...
                    break;

                // In MIDP, keys outside the standard set, such as soft keys, may report negative
                // codes; those open the menu.
                default:
                    // menu pressed
                    if (keyCode < 0) app.showMenu();
                    break;
            }
        }
    }

    public final void onAction(Object object, int posX, int posY) {
    }
    
    /**
     * The timer runs only while the board is shown.
     */
    public final void onVisibilityChanged(boolean showNotHide) {
        if (showNotHide)
            statusView.start();
        else
            statusView.stop();
    }
    
    // -------------------------------------

    // puzzle number input/check
    private final void onDigit(final int value, final int index) {

        // fixed number cannot be changed
        if (currentBoard.isFixed(index)) {
            Log.info(this, "cannot change number on position " +
                             index);
            // Fixed cells are left unchanged and the highlight is switched on instead.
            cursor.enableHighlight();
            return;
        }

        final byte num = currentBoard.getCell(index);

        // in pencil mode toggle candidates
        if (settings.getPencilMode()) {
            // Candidates toggle only on empty cells; pencil input on a filled cell is ignored.
            if (num == 0) {
                final boolean set = !currentBoard.hasCandidate(index, value);
                currentBoard.setCandidate(index, value, set);
            }

        } else {
            // change number, use standard mode

            // entering the same number again clears the cell
            final int nval = num == value ? 0 : value;

            // value is 0..9 so the byte cast is exact. Errors are cleared and recomputed from
            // scratch after every entry so marks from an earlier move vanish once resolved.
            currentBoard.setCell(index, (byte) nval);

            // check validity
            currentBoard.clearErrors();
            currentBoard.markConflicts();

            if (currentBoard.hasConflicts()) {
                cursor.enableHighlight();

                Log.info(this, currentBoard.formatErrors());

            } else {
                // auto-disable cursor/highlight
                cursor.disableHighlight();

                // register success at puzzle completion
                if (!currentBoard.isCompleted() && currentBoard.isFull()) {
                    // The isCompleted check records completion once; later edits that refill a
                    // solved board keep the first time.
                    currentBoard.complete(statusView.elapsedMillis());
                    
                    // show with congratulation
                    statusView.setVisible(true);
                }
            }
        }
    }
    
    /**
     * Runs on the generator thread when a job delivers, and from the constructor. Pencil, marks
     * and hints are reset for the new board; black mode is kept.
     */
    public final void setPuzzle(final Puzzle puzzle) {
        this.currentBoard = puzzle;

        // current settings
        settings.setBoard(puzzle);
        settings.resetPencil(false);
        settings.setMarksMode(false);

        // reset status
        settings.resetHints(false);
        cursor.disableHighlight();
        statusView.setVisible(false);
        statusView.reset();

        // diagnostics about generated puzzle
        Log.info("new puzzle rating: " + puzzle.getRating());
    }

    /**
     * cancel does nothing when no job runs; the loading panel restarts before the job is handed
     * over.
     */
    public final void startNewGame(final int level) {
        // cancel any running generation
        generatorThread.cancel();

        // show progress view while generating
        progressView.restart();

        // start computation
        generatorThread.startGeneration(level);
    }
    
    /**
     * Only sets flags: the render loop ends after its current frame, the generator on its next
     * check.
     */
    public final void stop() {
        stopped = true;
        // stop the generator as well
        generatorThread.shutdown();
    }
    
    public final void run() {
        try {
            long prev = System.currentTimeMillis();

            // main loop
            while (!stopped) {
    
                // refresh screen
                screen.render();
    
                // calculate pause
                long now = System.currentTimeMillis();
                long period = now - prev;
                prev = now;
                // Aims at one frame per 200 ms, slowing to 950 ms while a puzzle is generated.
                // Example: 30 ms since the last check gives a 170 ms sleep; 250 ms only yields.
                final long timespan = generatorThread.isBusy() ? 950 : 200;
                
                if (period < timespan) {
                    try {
                        Thread.sleep(timespan - period);
                    } catch (InterruptedException ie) {
                        Log.info(this, ie.getMessage());
                        ie.printStackTrace();
                    }
                } else {
                  Thread.yield();
                }
            }
        } catch (Throwable t) {
            // Any throwable ends the render loop for good; it is only logged.
            Log.info(this, t.getMessage());
            t.printStackTrace();
        }
    }    
    
}
