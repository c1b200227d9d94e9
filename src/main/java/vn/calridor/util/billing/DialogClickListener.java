/*
 * Handles the cancel and neutral buttons of PaymentDialog's confirm box. It clears the dialog's
 * busy flag so a new confirm can be shown, then reports the choice with amount 0 and code 1.
 */
package vn.calridor.util.billing;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {
	final PaymentDialog owner;

	DialogClickListener(PaymentDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON3:
			owner.busy = false;
			if (owner.resultListener != null) {
				owner.resultListener.onNeutral(owner, 0, 1, null);
			}
			break;

		case DialogInterface.BUTTON2:
			// 2 - Khong dong y
			owner.busy = false;
			if (owner.resultListener != null) {
				owner.resultListener.onDecline(owner, 0, 1, null);
			}
			break;

		// Any other button, including the positive one, does nothing here.
		default:
			break;
		}
	}
}
