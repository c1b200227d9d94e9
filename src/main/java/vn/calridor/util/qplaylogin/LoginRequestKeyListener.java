/*
 * Consumes the first, non-repeated search key press while the LoginRequest progress dialog is
 * showing. All other keys pass through.
 */
package vn.calridor.util.qplaylogin;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class LoginRequestKeyListener implements DialogInterface.OnKeyListener {
	final LoginRequest owner;

	LoginRequestKeyListener(LoginRequest owner) {
		this.owner = owner;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_SEARCH
				&& event.getRepeatCount() == 0;
	}
}
