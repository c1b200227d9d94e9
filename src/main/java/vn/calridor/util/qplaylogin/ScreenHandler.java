package vn.calridor.util.qplaylogin;

import android.os.Handler;
import android.os.Message;

final class ScreenHandler extends Handler {
	final LoginScreen owner;

	ScreenHandler(LoginScreen owner) {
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
