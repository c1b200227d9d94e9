/*
 * Receives the sent broadcast for SmsPayment's SMS and reports success only for RESULT_OK; any
 * other result code counts as a failure.
 */
package vn.calridor.util.sms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SentReceiver extends BroadcastReceiver {
	final SmsPayment owner;

	SentReceiver(SmsPayment owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.onSent(getResultCode() == Activity.RESULT_OK);
	}
}
