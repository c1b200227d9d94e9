// Stand-in for the AndEngine game engine: BaseTextureAtlasSource.
package org.anddev.andengine.opengl.c.d;

public abstract class a {
    /**
     * Both positions are ignored; AndEngine's BaseTextureAtlasSource stores them.
     */
    public a(int texturePositionX, int texturePositionY) {
    }
}
