/*
 * Runs on the thread that built the owning ChargeRequest and turns the status codes that
 * ChargeTask posts into calls on that request's HttpListener, passing the request's action id.
 */
package vn.calridor.util.billing;

import android.os.Handler;
import android.os.Message;

class ChargeHandler extends Handler {

	final ChargeRequest owner;

	ChargeHandler(ChargeRequest owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// Code 1 is a success carrying the raw reply, 0 is a server refusal carrying the raw
		// reply, and -1 is a request that produced no reply, so no text is passed.
		switch (msg.what) {
		case 1:
			if (owner.listener != null) {
				owner.listener.onSuccess(owner.action, 1, (String) msg.obj);
			}
			break;
		case 0:
			if (owner.listener != null) {
				owner.listener.onFailure(owner.action, 0, (String) msg.obj);
			}
			break;
		case -1:
			if (owner.listener != null) {
				owner.listener.onFailure(owner.action, -1, null);
			}
			break;
		}
	}
}
