/*
 * Stops a first press of the search key from reaching the progress dialog, so it cannot interrupt
 * a pending registration.
 */
package vn.calridor.util.qplaylogin;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchKeyBlocker implements DialogInterface.OnKeyListener {
	final RegisterScreen screen;

	SearchKeyBlocker(RegisterScreen activityRegister) {
		this.screen = activityRegister;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the initial press is consumed, and repeat events fall through and return false.
		if (keyCode == KeyEvent.KEYCODE_SEARCH
				&& event.getRepeatCount() == 0) {
			return true; // block search key event
		}
		return false;
	}
}
