/*
 * On the success dialog's button, returns the trimmed username and password to the calling
 * activity as RESULT_OK extras, then finishes the screen.
 */
package vn.calridor.util.qplaylogin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class ResultOnClickListener implements DialogInterface.OnClickListener {
	final RegisterScreen screen;

	ResultOnClickListener(RegisterScreen activityRegister) {
		this.screen = activityRegister;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The values are read from the fields at click time, so they match what was registered
		// only if the fields are unchanged.
		String username = screen.usernameField.getText().toString().trim();
		String password = screen.passwordField.getText().toString().trim();
		Intent result = new Intent();
		result.putExtra("username", username);
		result.putExtra("password", password);
		screen.setResult(Activity.RESULT_OK, result);
		screen.finish();
	}
}
