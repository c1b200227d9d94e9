/*
 * Dialog button handler that starts the scratch-card payment again through the owning manager,
 * passing the manager's stored phone number.
 */
package vn.calridor.util.dialog;

import android.content.DialogInterface;

class CardRetryClickListener implements DialogInterface.OnClickListener {

	final PaymentManager owner;

	CardRetryClickListener(PaymentManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.sendCardPayment(owner.phone);
	}
}
