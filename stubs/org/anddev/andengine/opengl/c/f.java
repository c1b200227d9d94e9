// Stand-in for the AndEngine game engine: TextureOptions (inert; no GL filtering).
package org.anddev.andengine.opengl.c;

public class f {
    /** BILINEAR_PREMULTIPLYALPHA */
    public static final f f = new f();
}
