// Stand-in for the AndEngine game engine: Sprite, sized from its texture region unless given a size.
package org.anddev.andengine.d.e;

public class d extends org.anddev.andengine.d.b.RectangularShape {
    private final org.anddev.andengine.opengl.c.c.b textureRegion;

    public d(float x, float y, org.anddev.andengine.opengl.c.c.b textureRegion) {
        this(x, y, textureRegion.getWidth(), textureRegion.getHeight(), textureRegion);
    }

    public d(float x, float y, float width, float height, org.anddev.andengine.opengl.c.c.b textureRegion) {
        super(x, y, width, height);
        this.textureRegion = textureRegion;
    }

    /** getTextureRegion */
    public org.anddev.andengine.opengl.c.c.b K() {
        return textureRegion;
    }
}
