/*
 * Texture source that decodes an image file and scales it to a fixed size when the engine asks for
 * its pixels. The constructor gives the superclass the original width and height, while a() and
 * b() report the new size. a(Config) decodes the whole file, scales it to that size and returns
 * the result. The class keeps no decoded bitmap, so each a(Config) call reads the file again.
 */
package vn.calridor.app.funnyphoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.anddev.andengine.f.b_2;
import org.anddev.andengine.opengl.c.d.a;

public class ScaledFileBitmap extends a implements org.anddev.andengine.opengl.c.a.a.a.c {

    private final File file;
    /**
     * Target width after scaling; the width passed to super is the original one.
     */
    private final int width;
    private final int height;

    ScaledFileBitmap(final File file, final int width, final int height,
            final int newWidth, final int newHeight) {
        super(width, height);
        this.file = file;
        this.width = newWidth;
        this.height = newHeight;
    }

    @Override
    public int a() {
        return width;
    }

    @Override
    public Bitmap a(final Bitmap.Config config) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);

            final Bitmap decodeStream = BitmapFactory.decodeStream(fis,
                    null, options);

            // resize Bitmap
            final Bitmap resizedBitmap = Bitmap.createScaledBitmap(decodeStream,
                    width, height, false);

            // The full-size decode is recycled after scaling to free its pixel memory, unless scaling returned it.
            if (decodeStream != resizedBitmap) {
                decodeStream.recycle();
            }

            return resizedBitmap;
        } catch (final IOException e) {
            b_2
                    .c("Failed loading Bitmap in "
                            + getClass().getSimpleName() + ". File: " + file,
                            e);
            return null;
        } finally {
            // The stream is closed on success and on failure alike.
            org.anddev.andengine.f.g.a(fis);
        }
    }

    @Override
    public int b() {
        return height;
    }

    @Override
	public String toString() {
        return getClass().getSimpleName() + "(" + file + ")";
    }
}
