/*
 * Handles a tap in the payment options list by mapping the tapped row to a payment type code and
 * starting that channel's payment.
 */
package vn.calridor.util.dialog;

import android.content.DialogInterface;

class ItemClickListener implements DialogInterface.OnClickListener {

	final PaymentManager owner;

	ItemClickListener(PaymentManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		// The row index reads itemTypes, which buildPaymentOptions fills in step with the titles
		// shown. A code not listed here does nothing.
		switch (owner.itemTypes[item]) {
		case 1:
			owner.sendSmsPayment(owner.phone);
			break;
		case 5:
			owner.sendAccountPayment(owner.phone);
			break;
		case 2:
			owner.sendCardPayment(owner.phone);
			break;
		case 3:
			owner.sendCouponPayment(owner.phone);
			break;
		}
	}
}
