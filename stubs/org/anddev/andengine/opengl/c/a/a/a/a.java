// Stand-in for the AndEngine game engine: AssetBitmapTextureAtlasSource; its size comes from the asset's bounds.
package org.anddev.andengine.opengl.c.a.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.f.b_2;
import org.anddev.andengine.f.g;

public class a extends org.anddev.andengine.opengl.c.d.a implements c {
    private final Context context;
    private final String assetPath;
    private final int width, height;

    public a(Context context, String assetPath) {
        super(0, 0);
        this.context = context;
        this.assetPath = assetPath;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = null;
        try {
            in = context.getAssets().open(assetPath);
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            b_2.c("Failed loading Bitmap in AssetBitmapTextureAtlasSource. AssetPath: " + assetPath, e);
        } finally {
            g.a(in);
        }
        // A failed decode leaves outWidth and outHeight at -1, which become 0 here, where
        // AndEngine keeps the -1.
        width = Math.max(0, options.outWidth);
        height = Math.max(0, options.outHeight);
    }

    @Override
    public int a() { return width; }

    @Override
    public int b() { return height; }

    @Override
    public Bitmap a(Bitmap.Config config) {
        InputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = config;
            in = context.getAssets().open(assetPath);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            b_2.c("Failed loading Bitmap in AssetBitmapTextureAtlasSource. AssetPath: " + assetPath, e);
            return null;
        } finally {
            g.a(in);
        }
    }
}
