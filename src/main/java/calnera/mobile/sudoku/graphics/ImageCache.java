/*
 * Loads the menu and number sheets from bundled PNGs, then builds the menu, number and tile sets
 * that the rest of the game reads through static fields. loadImages must run before prepareTiles,
 * since prepareTiles scales the sheet loaded there, and BoardGrid.cellSize must already be set.
 * After prepareTiles the sheet field is null, so a second call needs a fresh loadImages first.
 */
package calnera.mobile.sudoku.graphics;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import calnera.mobile.ui.Colour;
import calnera.mobile.ui.ImageScaler;
import calnera.mobile.ui.TileSet;
import calnera.mobile.ui.TintedImage;

/**
 * Cache class where all the graphic stuff is created
 */
public final class ImageCache {

    private static Image sheet;
    public static TileSet menu;
    public static TileSet numbers;
    public static TileSet tiles;
    
    // tileset codes
    public static int STATE_EMPTY = 0;
    /**
     * Indices into the number strip: tile 0 is the empty cell and tiles 1 to 9 hold the digits.
     */
    public static int STATE_ONE = 1;
    public static int STATE_TWO = 2;
    public static int STATE_THREE = 3;
    public static int STATE_FIVE = 5;
    public static int STATE_SIX = 6;
    public static int STATE_SEVEN = 7;
    public static int STATE_EIGHT = 8;
    public static int STATE_NINE = 9;
    public static int STATE_TEN = 10;
    
    // numbers colour scheme
    private static Colour DARK_RED = new Colour(200, 0, 0);
    private static Colour DARK_GREEN = new Colour(0, 200, 0);
    private static Colour DARK_BLUE = new Colour(0, 0, 240);
    private static Colour ORANGE = new Colour(16741376);
    private static Colour BLACK = new Colour(0, 0, 0);
    private static Colour MAGENTA = new Colour(255, 0, 240);
    private static Colour CYAN = new Colour(0, 233, 233);
    private static Colour PURPLE = new Colour(8388736);
    private static Colour RED = new Colour(255, 0, 0);



    public static int selectionColor = 16646045;
    public static int defaultColor = 14680064;


    /**
     * Gives each digit 1 to 9 the same colour prepareTiles paints on its tile, so the two must be
     * changed together; any other value, 0 included, gets a new Colour built from defaultColor on
     * every call.
     */
    static Colour colorOf(byte value) {
        switch(value) {
        case 1:
            return DARK_RED;
        case 2:
            return DARK_GREEN;
        case 3:
            return DARK_BLUE;
        case 4:
            return ORANGE;
        case 5:
            return BLACK;
        case 6:
            return MAGENTA;
        case 7:
            return CYAN;
        case 8:
            return PURPLE;
        case 9:
            return RED;
        default:
            return new Colour(defaultColor);
        }
    }

    public static void loadImages() throws IOException {
        // menu resources
        menu = new TileSet(Image.createImage("/images/menu.png"));
        sheet = Image.createImage("/images/number.png");
    }

    public static void prepareTiles() {
        // create tileset for a given cell size
        sheet = ImageScaler.scale(sheet, BoardGrid.cellSize * 10, BoardGrid.cellSize);
        numbers = new TileSet(sheet);
        
        // The numbers set keeps the scaled strip as it was, while the tiles set is built from the
        // result of this tint with RGB 0, 0, 0.
        TintedImage img = new TintedImage(sheet, null, 0, 100);
        img.tintPixels(0, 0, 0);
        sheet = img.toImage();
        tiles = new TileSet(sheet);
        // Drops the sheet reference once both tile sets exist.
        sheet = null;
        
        // re-paint colour
        numbers.setTile(STATE_ONE, TintedImage.tint(numbers.getTile(STATE_ONE), DARK_RED));
        numbers.setTile(STATE_TWO, TintedImage.tint(numbers.getTile(STATE_TWO), DARK_GREEN));
        numbers.setTile(STATE_THREE, TintedImage.tint(numbers.getTile(STATE_THREE), DARK_BLUE));
        numbers.setTile(4, TintedImage.tint(numbers.getTile(4), ORANGE));
        numbers.setTile(STATE_FIVE, TintedImage.tint(numbers.getTile(STATE_FIVE), BLACK));
        numbers.setTile(STATE_SIX, TintedImage.tint(numbers.getTile(STATE_SIX), MAGENTA));
        numbers.setTile(STATE_SEVEN, TintedImage.tint(numbers.getTile(STATE_SEVEN), CYAN));
        numbers.setTile(STATE_EIGHT, TintedImage.tint(numbers.getTile(STATE_EIGHT), PURPLE));
        numbers.setTile(STATE_NINE, TintedImage.tint(numbers.getTile(STATE_NINE), RED));
    }

}
