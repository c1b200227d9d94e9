/*
 * Dialog button handler that reopens the manager's payment option list, used by the "other
 * payment" button after a failed top-up.
 */
package vn.calridor.util.dialog;

import android.content.DialogInterface;

class ShowOptionsClickListener implements DialogInterface.OnClickListener {

	final PaymentManager owner;

	ShowOptionsClickListener(PaymentManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.showPaymentOptions();
	}
}
