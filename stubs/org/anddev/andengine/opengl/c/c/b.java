// Stand-in for the AndEngine game engine: TextureRegion.
package org.anddev.andengine.opengl.c.c;

public class b {
    private final org.anddev.andengine.opengl.c.a_2 texture;
    private final int x, y, width, height;
    private boolean flippedHorizontal;

    public b(org.anddev.andengine.opengl.c.a_2 texture, int x, int y, int width, int height) {
        this.texture = texture;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** getTexture */
    public org.anddev.andengine.opengl.c.a_2 f() { return texture; }

    /** isFlippedHorizontal */
    public boolean h() { return flippedHorizontal; }

    /**
     * Only the flag is stored here; AndEngine also flips the region's texture coordinates.
     */
    public void setFlippedHorizontal(boolean flippedHorizontal) {
        this.flippedHorizontal = flippedHorizontal;
    }

    /** deepCopy */
    public b n() {
        b copy = new b(texture, x, y, width, height);
        copy.flippedHorizontal = flippedHorizontal;
        return copy;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }
}
