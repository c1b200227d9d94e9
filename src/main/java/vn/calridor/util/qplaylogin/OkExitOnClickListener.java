/*
 * Finishes the registration screen when the positive button of the connection-error dialog is
 * clicked.
 */
package vn.calridor.util.qplaylogin;

import android.content.DialogInterface;

class OkExitOnClickListener implements DialogInterface.OnClickListener {
	final RegisterScreen screen;

	OkExitOnClickListener(RegisterScreen activityRegister) {
		this.screen = activityRegister;
	}

	public void onClick(DialogInterface dialog, int which) {
		screen.finish();
	}
}
