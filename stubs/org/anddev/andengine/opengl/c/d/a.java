// Stand-in for the AndEngine game engine: BaseTextureAtlasSource (its position in the atlas).
package org.anddev.andengine.opengl.c.d;

public abstract class a {
    private final int texturePositionX, texturePositionY;

    public a(int texturePositionX, int texturePositionY) {
        this.texturePositionX = texturePositionX;
        this.texturePositionY = texturePositionY;
    }
}
