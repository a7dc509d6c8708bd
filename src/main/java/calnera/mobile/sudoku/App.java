/*
 * Runs the Sudoku MIDlet's life cycle and switches the phone's display between its screens.
 * startApp shows a splash screen once. initGame then loads the saved settings and builds the
 * menus, the board screen and the GameController, moving the splash progress bar as it goes. The
 * show methods refresh a menu's content before making it current. destroyApp stops the controller
 * and saves the timer and settings. The show methods and newGame use fields that initGame creates,
 * so they depend on initGame having finished.
 */
package calnera.mobile.sudoku;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import calnera.sudoku.util.Log;
import calnera.mobile.sudoku.screen.AboutForm;
import calnera.mobile.sudoku.screen.HelpForm;
import calnera.mobile.sudoku.screen.MainMenu;
import calnera.mobile.sudoku.screen.PencilmarksMenu;
import calnera.mobile.sudoku.screen.PuzzleMenu;
import calnera.mobile.sudoku.screen.RatingMenu;
import calnera.mobile.ui.GameScreen;
import calnera.mobile.ui.SplashScreen;

/**
 * Application access to the graphics display
 * and controller for the application.
 */
public class App
    extends MIDlet {

    // build version
    public static String appName = "Sudoku";
    public static String supportEmail = "info@sudoku-app.example";
    public static String websiteUrl = "www.sudoku-app.example";
    public static String appVersion = "1.02.00";

    public static boolean demoMode = false;
    public static boolean trialMode = false;

    // local device status
    private Display display;        // control the screen
    private SplashScreen splashScreen; // initial hello screen

    // main game screen
    private GameScreen boardView;
    private GameController gameController;

    // menu
    private MainMenu menuScreen;
    private RatingMenu ratingMenu;
    private PuzzleMenu puzzleMenu;
    private PencilmarksMenu pencilmarksMenu;
    private HelpForm helpForm;
    private AboutForm aboutForm;

    // persistance
    private GameSettings settings;
    
    /**
     * Set only after the splash screen is on screen. The platform calls startApp again when the
     * MIDlet resumes from a pause, and this flag stops that call from rebuilding the screens.
     */
    private boolean started;

    // main entry point
    public void startApp() {
        
        if (started) return;

        // show splash screen
        display = Display.getDisplay(this);
        try {
            splashScreen = new SplashScreen(this, appName, "/images/icon.png", false);
            splashScreen.enableProgress(true);
            splashScreen.setBackgroundColor(0x000000);
            splashScreen.setForegroundColor(0xFFFFFF);
            display.setCurrent(splashScreen);
            
            // splash screen is shown - no restart required
            started = true;
        } catch (Exception ex) {
            // If building the splash screen fails, started stays false, so the next startApp call
            // tries again.
            showError(ex, true);
        }
        
        Log.info(this, "startApp");
    }

    // application paused
    public void pauseApp() {
        Log.info(this, "pauseApp");
    }
    
    // shutdown the application
    public void destroyApp(final boolean unconditional) {
        display.setCurrent(null);
        // The controller may be null if initGame never finished. The calls after this are inside
        // the try so that a failure there is only logged and shutdown still completes.
        if (gameController != null) gameController.stop();
        try {
            // Stores the elapsed time into the board before saving, so the saved record includes
            // it.
            gameController.refreshStatus();
            settings.save();
        } catch (Exception ex) {
            Log.info(this, ex.getMessage());
        }
        // Cleared so that a later startApp builds the splash screen again.
        started = false;
    }

    // initialize libraries and the game itself
    public final void initGame() {
        // Settings must load first, because the controller reads the saved board from them. The
        // board screen must exist before the controller, which registers its layers on it. The
        // progress goes 5, 10, then 100 once everything is built.
        try {
            // load persistent data (settings)
            settings = new GameSettings();
            settings.load();
            Log.info(this, settings.toString());

            splashScreen.setProgress(5);

            // menu setup
            menuScreen = new MainMenu(this);
            ratingMenu = new RatingMenu(this);
            puzzleMenu = new PuzzleMenu(this);
            pencilmarksMenu = new PencilmarksMenu(this);

            // main game screen & graphics
            boardView = new GameScreen();

            splashScreen.setProgress(10);

            // control surface
            gameController = new GameController(boardView, settings, this);

            splashScreen.setProgress(100);
            
        } catch (Exception ex) {
            // Any failure shows the error alert. Fields after the failing step stay null.
            showError(ex, true);
        }
    }

    // actions

    // jump back to board without settings menu
    public final void returnToBoard() {
        showBoard();
    }
    
    // menu
    public final void showMenu() {
        // Menu entries are rebuilt each time so they match the current state.
        menuScreen.appendItems();
        display.setCurrent(menuScreen);
    }
    
    // exit MIDlet
    public final void exitApp() {
        // Saves the state first, then tells the platform the MIDlet has ended.
        destroyApp(false);
        notifyDestroyed();
    }

    // switch to board
    public final void showBoard() {
        display.setCurrent(boardView);
    }

    // level chooser
    public final void showRatingMenu() {
        ratingMenu.appendLevels();
        display.setCurrent(ratingMenu);
    }
    
    // puzzle commands
    public final void showPuzzleMenu() {
        puzzleMenu.refreshLabels();
        display.setCurrent(puzzleMenu);
    }

    // pencil marks
    public final void showPencilmarksMenu() {
        pencilmarksMenu.refreshToggleLabel();
        display.setCurrent(pencilmarksMenu);
    }

    // help
    public final void showHelp() {
        // Built on first request and reused after that; the About form below works the same way.
        if (helpForm == null) helpForm = new HelpForm(this);
        display.setCurrent(helpForm);
    }

    // about
    public final void showAbout() {
        if (aboutForm == null) aboutForm = new AboutForm(this);
        display.setCurrent(aboutForm);
    }

    // start the same option
    public final void newGame(final int level) {
        // The board becomes current first, so the loading panel that startNewGame restarts is
        // drawn on the visible screen.
        showBoard();
        gameController.startNewGame(level);
    }

    public final GameController getGameController() {
        return gameController;
    }

    public final GameSettings getSettings() {
        return settings;
    }
    
    private void showError(final Exception ex, boolean fatal) {

        final String msg = "Please contact support: " + supportEmail;

        final Alert alertDisplay = new Alert(appName + " ERROR", msg, null, null);
        // With no timeout, the alert stays until the user dismisses it. The stack trace goes to
        // the console, and the calling thread then pauses for 200 ms.
        alertDisplay.setTimeout(Alert.FOREVER);
        alertDisplay.setType(AlertType.ERROR);
        display.setCurrent(alertDisplay);
        ex.printStackTrace();
        
        try {
            Thread.sleep(200);
        } catch (InterruptedException ex1) {
        }
        
    }
    
}
