/*
 * Static device checks built on org.anddev.andengine.f.h.a: one with the ECLAIR version code, and
 * one that also uses the multitouch touchscreen feature name.
 */
package vn.calridor.app.funnyphoto;

import android.content.Context;

public class DeviceFeatureChecker {
	private static Boolean multiTouchSupported = null;
	private static Boolean cachedFlag = null;

	public static boolean isSdkLevelSupported() {
		return org.anddev.andengine.f.h.a(android.os.Build.VERSION_CODES.ECLAIR);
	}

	public static boolean hasMultiTouch(Context context) {
		// The multi-touch answer is worked out once and cached in a static field for the rest of
		// the process. The first Context passed in decides it, and first calls are not
		// synchronized.
		if (multiTouchSupported == null) {
			multiTouchSupported = (org.anddev.andengine.f.h.a(android.os.Build.VERSION_CODES.ECLAIR) && org.anddev.andengine.f.h
					.a(context,
							"android.hardware.touchscreen.multitouch"));
		}
		return multiTouchSupported;
	}
}
