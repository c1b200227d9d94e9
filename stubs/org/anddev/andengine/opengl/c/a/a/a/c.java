// Stand-in for the AndEngine game engine: IBitmapTextureAtlasSource.
package org.anddev.andengine.opengl.c.a.a.a;

import android.graphics.Bitmap;

public interface c {
    /** getWidth, getHeight */
    int a();

    int b();

    /** onLoadBitmap */
    Bitmap a(Bitmap.Config config);
}
