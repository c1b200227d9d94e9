// Stand-in for the AndEngine game engine: ITexture (no GL texture behind it).
package org.anddev.andengine.opengl.c;

public interface a_2 {
    int getWidth();

    int getHeight();
}
