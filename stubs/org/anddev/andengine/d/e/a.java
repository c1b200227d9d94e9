// Stand-in for the AndEngine game engine: TiledSprite, sized from one tile unless given a size.
package org.anddev.andengine.d.e;

public class a extends org.anddev.andengine.d.b.RectangularShape {
    private int currentTileIndex;

    public a(float x, float y, org.anddev.andengine.opengl.c.c.d textureRegion) {
        this(x, y, textureRegion.getTileWidth(), textureRegion.getTileHeight(), textureRegion);
    }

    public a(float x, float y, float width, float height, org.anddev.andengine.opengl.c.c.d textureRegion) {
        // The region is dropped; AndEngine's TiledSprite draws its tiles from it.
        super(x, y, width, height);
    }

    /** setCurrentTileIndex */
    public void b(int tileIndex) {
        currentTileIndex = tileIndex;
    }

    public int getCurrentTileIndex() {
        return currentTileIndex;
    }
}
