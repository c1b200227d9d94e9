/*
 * Dialog button listener that finishes the owning LoginScreen activity when any button of the
 * dialog is clicked, whichever button it is.
 */
package vn.calridor.util.qplaylogin;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {
	final LoginScreen owner;

	FinishClickListener(LoginScreen owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.finish();
	}
}
