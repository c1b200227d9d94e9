// Stand-in for the AndEngine game engine: Camera, keeps its bounds for touch conversion.
package org.anddev.andengine.c.a;

public class a_2 {
    /**
     * The bounds are final here, so this camera never moves, whereas AndEngine's camera can be
     * re-centred.
     */
    private final float x, y, width, height;

    public a_2(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public float getMinX() { return x; }

    public float getMinY() { return y; }

    public float getWidth() { return width; }

    public float getHeight() { return height; }
}
