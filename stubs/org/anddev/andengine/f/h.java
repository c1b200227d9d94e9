// Stand-in for the AndEngine game engine: SystemUtils.
package org.anddev.andengine.f;

import android.content.Context;
import android.os.Build;

public class h {
    /** isAndroidVersionOrHigher */
    public static boolean a(int sdkInt) {
        return Build.VERSION.SDK_INT >= sdkInt;
    }

    /** hasSystemFeature */
    public static boolean a(Context context, String feature) {
        return context.getPackageManager().hasSystemFeature(feature);
    }
}
