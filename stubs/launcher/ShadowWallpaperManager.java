// Part of the host: the device's wallpaper. It keeps the bitmap it is given (Robolectric's own shadow of
// WallpaperManager names a class that SDK 35 lacks, so it cannot load).
package launcher;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(WallpaperManager.class)
public class ShadowWallpaperManager {
    /**
     * WallpaperManager hands the bitmap to the system wallpaper service, but here it only lands in
     * this one static field.
     */
    private static Bitmap bitmap;

    @Implementation
    protected void setBitmap(Bitmap newBitmap) {
        bitmap = newBitmap;
    }

    @Resetter
    public static void reset() {
        bitmap = null;
    }

    public static Bitmap getBitmap() {
        return bitmap;
    }
}
