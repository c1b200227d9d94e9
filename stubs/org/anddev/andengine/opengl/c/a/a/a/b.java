// Stand-in for the AndEngine game engine: FileBitmapTextureAtlasSource; its size comes from the file's bounds.
package org.anddev.andengine.opengl.c.a.a.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class b extends org.anddev.andengine.opengl.c.d.a implements c {
    private final File file;
    private final int width, height;

    public b(File file, int texturePositionX, int texturePositionY) {
        super(texturePositionX, texturePositionY);
        this.file = file;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        // As in the asset source, a failed decode's -1 bounds become 0 here, unlike AndEngine.
        width = Math.max(0, options.outWidth);
        height = Math.max(0, options.outHeight);
    }

    @Override
    public int a() { return width; }

    @Override
    public int b() { return height; }

    @Override
    public Bitmap a(Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }
}
