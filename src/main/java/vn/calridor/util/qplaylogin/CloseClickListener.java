/*
 * Dialog button listener that hides the owning LoginScreen2, whichever button was clicked.
 */
package vn.calridor.util.qplaylogin;

import android.content.DialogInterface;

final class CloseClickListener implements DialogInterface.OnClickListener {
	final LoginScreen2 owner;

	CloseClickListener(LoginScreen2 owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.hide();
	}
}
