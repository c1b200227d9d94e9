/*
 * OK-button handler for SmsPayment that may dismiss the confirm dialog and sends at most once
 * until the send result resets submitted.
 */
package vn.calridor.util.sms;

import android.view.View;

class SendClickListener implements View.OnClickListener {
	final SmsPayment owner;

	SendClickListener(SmsPayment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.dismissOnClick) {
			owner.dialog.dismiss();
		}
		if (!owner.submitted) {
			owner.submitted = true;
			owner.send();
		}
	}
}
