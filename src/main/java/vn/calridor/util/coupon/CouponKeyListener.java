/*
 * Dialog key listener that reports the first search-key press as handled and leaves search-key
 * repeats and every other key unhandled, so the dialog treats them as usual.
 */
package vn.calridor.util.coupon;

import android.content.DialogInterface;
import android.view.KeyEvent;

class CouponKeyListener implements DialogInterface.OnKeyListener {
	final CouponTask couponTask;

	CouponKeyListener(CouponTask task) {
		couponTask = task;
	}

	@Override
	public boolean onKey(DialogInterface dialoginterface, int keyCode,
			KeyEvent keyEvent) {
		// Swallow the search key while the progress dialog is shown
		if (keyCode == KeyEvent.KEYCODE_SEARCH && keyEvent.getRepeatCount() == 0) {
			return true;
		} else {
			return false;
		}
	}
}
