// Stand-in for the AndEngine game engine: TiledTextureRegion, a region cut into columns x rows tiles.
package org.anddev.andengine.opengl.c.c;

public class d {
    private final int width, height, columns, rows;

    /**
     * Texture and position are dropped, unlike AndEngine.
     */
    public d(org.anddev.andengine.opengl.c.a_2 texture, int x, int y, int width, int height, int columns, int rows) {
        this.width = width;
        this.height = height;
        this.columns = columns;
        this.rows = rows;
    }

    public int getTileWidth() { return width / columns; }

    public int getTileHeight() { return height / rows; }
}
