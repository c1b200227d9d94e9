/*
 * Attached by LoginScreen2.createProgressDialog. It returns true, marking the event handled, only
 * for a search key event with repeat count 0, and returns false for everything else so those keys
 * keep their default behaviour.
 */
package vn.calridor.util.qplaylogin;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Prevent the search-menu from appearing while progressDialog is shown.
 */
final class SearchKeyListener implements DialogInterface.OnKeyListener {
	final LoginScreen2 owner;

	SearchKeyListener(LoginScreen2 owner) {
		this.owner = owner;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_SEARCH
				&& event.getRepeatCount() == 0;
	}
}
