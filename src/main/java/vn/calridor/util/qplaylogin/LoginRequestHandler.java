/*
 * Runs on the thread that created the LoginRequest and turns the worker's message into listener
 * calls. Message 0 means success, and message 1 means failure with a status derived from the
 * request's fields. The progress dialog is dismissed first in both cases.
 */
package vn.calridor.util.qplaylogin;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.UnknownHostException;

class LoginRequestHandler extends Handler {
	final LoginRequest owner;

	LoginRequestHandler(LoginRequest owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			owner.dismissProgress();
			if ( owner.listener != null ) {
				// On success the entered username and password are passed back with status 1.
				owner.listener.onSuccess(owner, owner.username, owner.password,
						1, owner.message, null);
			}
			break;
		case 1:
			owner.dismissProgress();
			// UnknownHostException gives 2 and any other IOException gives 3. The subclass is
			// tested first because it is also an IOException. A reply of "0" gives 0. Any other
			// exception gives -1, with message set to its text.
			int status = -1;
			if (owner.error != null) {
				if ( owner.error instanceof UnknownHostException ) {
					status = 2;
				} else if (owner.error instanceof IOException) {
					status = 3;
				} else {
					owner.message = owner.error.toString();
				}
			} else {
				if ( "0".equals(owner.resultCode) ) {
					status = 0;
				}
			}
			
			if ( owner.listener != null ) {
				owner.listener.onFailure(owner, "", "", status, owner.message, owner.error);
			}
			break;
		}
	}
}
