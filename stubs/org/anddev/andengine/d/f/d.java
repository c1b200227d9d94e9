// Stand-in for the AndEngine game engine: ScreenCapture. There is no GL frame, so on the next update it writes a
// plain white width x height JPEG to the path and reports it, or reports the failure.
package org.anddev.andengine.d.f;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.FileOutputStream;
import java.io.OutputStream;

public class d extends org.anddev.andengine.d.a_2 {
    private int width, height;
    private String filePath;
    private e callback;

    /** capture */
    public void a(int width, int height, String filePath, e callback) {
        synchronized (this) {
            this.width = width;
            this.height = height;
            this.filePath = filePath;
            this.callback = callback;
        }
    }

    @Override
    public void a(float secondsElapsed) {
        super.a(secondsElapsed);
        e pending;
        String path;
        int w, h;
        synchronized (this) {
            pending = callback;
            path = filePath;
            w = width;
            h = height;
            callback = null;
        }
        if (pending == null) {
            return;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            try (OutputStream out = new FileOutputStream(path)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            bitmap.recycle();
        } catch (Exception ex) {
            pending.a(path, ex);
            return;
        }
        pending.a(path);
    }
}
