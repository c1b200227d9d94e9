// Stand-in for the AndEngine game engine: BitmapTextureAtlasTextureRegionFactory.
package org.anddev.andengine.opengl.c.a.a;

import android.content.Context;

import org.anddev.andengine.opengl.c.a.a.a.c;

public class b {
    private static String assetBasePath = "";

    /** setAssetBasePath */
    public static void a(String assetBasePath) {
        // AndEngine throws IllegalStateException unless the path ends with a slash or is empty;
        // this stores any value.
        b.assetBasePath = assetBasePath;
    }

    /** createFromAsset */
    public static org.anddev.andengine.opengl.c.c.b a(a_2 atlas, Context context, String assetPath, int x, int y) {
        return a(atlas, new org.anddev.andengine.opengl.c.a.a.a.a(context, assetBasePath + assetPath), x, y);
    }

    /** createTiledFromAsset */
    public static org.anddev.andengine.opengl.c.c.d a(a_2 atlas, Context context, String assetPath, int x, int y,
            int columns, int rows) {
        c source = new org.anddev.andengine.opengl.c.a.a.a.a(context, assetBasePath + assetPath);
        atlas.addSource(source, x, y);
        return new org.anddev.andengine.opengl.c.c.d(atlas, x, y, source.a(), source.b(), columns, rows);
    }

    /** createFromSource */
    public static org.anddev.andengine.opengl.c.c.b a(a_2 atlas, c source, int x, int y) {
        atlas.addSource(source, x, y);
        return new org.anddev.andengine.opengl.c.c.b(atlas, x, y, source.a(), source.b());
    }
}
