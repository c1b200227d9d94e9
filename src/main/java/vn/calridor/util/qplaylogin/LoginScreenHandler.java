/*
 * Handler that calls the owning LoginScreen's showLoginSuccess for what == 1 and ignores every
 * other message.
 */
package vn.calridor.util.qplaylogin;

import android.os.Handler;
import android.os.Message;

final class LoginScreenHandler extends Handler {
	final LoginScreen owner;

	LoginScreenHandler(LoginScreen owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.showLoginSuccess();
			break;
		}
	}
}
