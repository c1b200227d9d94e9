/*
 * A dialog button handler that finishes the registration screen when it is pressed, whichever
 * button was used.
 */
package vn.calridor.util.qplaylogin;

import android.content.DialogInterface;

class ExitOnClickListener implements android.content.DialogInterface.OnClickListener {
	final RegisterScreen screen;

	ExitOnClickListener(RegisterScreen activityRegister) {
		this.screen = activityRegister;
	}

	public void onClick(DialogInterface dialog, int which) {
		screen.finish();
	}
}
