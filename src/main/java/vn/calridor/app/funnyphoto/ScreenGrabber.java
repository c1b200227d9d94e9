/*
 * Engine entity that saves a rectangle of the rendered frame as a JPEG. While screenGrabPending is
 * set, the next call of c() reads the pixels with glReadPixels and turns them into an ARGB bitmap.
 * It writes that bitmap to filePath, then clears the flag whether or not the save worked.
 */
package vn.calridor.app.funnyphoto;

import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.f.b_2;

public class ScreenGrabber extends org.anddev.andengine.d.a_2 {
    private NewBitmapLoaded activity;

    private boolean screenGrabPending = false;

    private int grabX, grabY, grabWidth, grabHeight;

    private String filePath;

    public ScreenGrabber(NewBitmapLoaded launcher) {
        activity = launcher;
        // Prepares a Looper on the constructing thread; Looper.prepare throws if that thread
        // already has one.
        Looper.prepare();
    }

    private static Bitmap readPixels(final int x, final int y, final int w, final int h, GL10 mGL) {
        // The read starts at row 0 to cover the grab rows, so the buffer holds y+h rows of width
        // w; e.g. y=10, h=100, w=200 gives 110*200 ints.
        final int[] rgb = new int[(y + h) * w];

        final IntBuffer b = IntBuffer.wrap(rgb);

        b.position(0);
        mGL.glReadPixels(x, 0, w, y + h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, b);

        // GL rows come bottom-up in RGBA order: flip vertically and swap red and blue.
        final int[] newBitmap = new int[w * h];
        for (int r = 0; r < h; r++) {
            for (int c = 0; c < w; c++) {
                final int pixel = rgb[(y + r) * w + c];
                // Row r goes to row h-r-1, so with h=100 source row 0 lands at row 99; the masks
                // swap bits 16-23 with bits 0-7 and keep alpha and green.
                newBitmap[(h - r - 1) * w + c] = (pixel & 0xFF00FF00) | ((pixel & 0x00FF0000) >> 16) | ((pixel & 0x000000FF) << 16);
            }
        }

        return Bitmap.createBitmap(newBitmap, w, h, Bitmap.Config.ARGB_8888);
    }

    private void saveBitmap(final Bitmap bmp, String fileName) throws FileNotFoundException {
        FileOutputStream out = null;
        try {

            out = new FileOutputStream(fileName);

            // JPEG keeps no alpha channel, and quality 100 is the least lossy setting.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            org.anddev.andengine.f.g.a(out);
            Log.e("save run", "save run");
        } catch (final FileNotFoundException e) {
            org.anddev.andengine.f.g.a(out);
            b_2.c("Error saving file to: " + fileName, e);
            // The error is rethrown after closing, so c() receives it.
            throw e;
        }
    }
    @Override
	protected void c(final GL10 pGL, final org.anddev.andengine.c.a.a_2 pRenderer) {
        if (screenGrabPending) {
            try {
                saveBitmap(readPixels(grabX, grabY, grabWidth, grabHeight, pGL), filePath);
            } catch (final Exception e) {
                // A failed grab is ignored.
            }

            screenGrabPending = false;
            Log.e("mScreenGrabPending", "mScreenGrabPending");
        }
    }
}
