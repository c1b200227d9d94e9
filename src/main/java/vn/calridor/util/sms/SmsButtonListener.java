/*
 * Handles the confirm dialog's Cancel and Other buttons: it frees SmsPayment for a new confirm,
 * then reports negative as declined and neutral as canceled if a listener is set.
 */
package vn.calridor.util.sms;

import android.content.DialogInterface;

class SmsButtonListener implements DialogInterface.OnClickListener {
	final SmsPayment owner;

	SmsButtonListener(SmsPayment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.busy = false;
		if (owner.resultListener == null) {
			return;
		}
		if (which == DialogInterface.BUTTON_NEUTRAL) {
			owner.resultListener.onSmsCanceled(owner.id);
		} else if (which == DialogInterface.BUTTON_NEGATIVE) {
			owner.resultListener.onSmsDeclined(owner.id);
		}
	}
}
