package calnera.mobile.ui;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A class implementing a tile set
 * or a series of tiles.
 */
public final class TileSet
{
    // the collection of the tiles
    private Image[] tiles;

    /**
     * Creates a new TileSet by cutting the image into square tiles.
     * @param image is the image containing the tiles side by side.
     */
    public TileSet(final Image image)
    {
        int width = image.getWidth();
        // the tiles are square, as wide as the image is high
        int height = image.getHeight();
        // Integer division drops a partial tile at the right. An image 100 wide and 30 high yields
        // 3 tiles.
        int count = width / height;

        // create the tiles
        tiles = new Image[count];

        for (int i = 0; i < count; i++)
        {
            // Tile i starts at x = i * height.
            tiles[i] = Image.createImage(image, i * height, 0, height, height, Sprite.TRANS_NONE);
        }
    }

    // Returns the requested tile image.
    public final Image getTile(final int index)
    {
        // index must lie in 0..count-1, or the array access throws.
        return tiles[index];
    }

    public final void setTile(final int index, Image image)
    {
        tiles[index] = image;
    }

}
