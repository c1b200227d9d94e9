/*
 * Handler created by LoginScreen2 that shows the success confirmation when it receives message 1.
 * Other message codes are ignored.
 */
package vn.calridor.util.qplaylogin;

import android.os.Handler;
import android.os.Message;

final class LoginSuccessHandler extends Handler {
	final LoginScreen2 owner;

	LoginSuccessHandler(LoginScreen2 owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.onLoginSuccess();
			break;
		}
	}
}
