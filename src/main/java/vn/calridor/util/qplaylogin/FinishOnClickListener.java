/*
 * Finishes the registration screen when a dialog button is clicked, ignoring which button it was.
 */
package vn.calridor.util.qplaylogin;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
	final RegisterScreen screen;

	FinishOnClickListener(RegisterScreen activityRegister) {
		this.screen = activityRegister;
	}

	public void onClick(DialogInterface dialog, int which) {
		screen.finish();
	}
}
