package vn.calridor.util.qplaylogin;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {
	final LoginScreen2 owner;

	RetryClickListener(LoginScreen2 owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.hide();
	}
}
