// Stand-in for the AndEngine game engine: Debug, logs through android.util.Log.
package org.anddev.andengine.f;

import android.util.Log;

public class b_2 {
    private static final String TAG = "AndEngine";

    /** e(message, throwable) */
    public static void c(String message, Throwable throwable) {
        // Always logs; AndEngine's Debug first checks its debug level.
        Log.e(TAG, message, throwable);
    }
}
