/*
 * Button listener for the high-score SMS dialog that reads the owner's callback and data when the
 * click happens and does nothing if either of them is null.
 */
package vn.calridor.util.dialog;

import android.content.DialogInterface;

class HighScoreSmsRejectListener implements DialogInterface.OnClickListener {

	final PaymentManager owner;

	HighScoreSmsRejectListener(PaymentManager owner) {
		this.owner = owner;
	}

	/**
	 * Reports a failed high-score SMS with type 1; highScoreMode is left as it is.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (owner.highScoreCallback != null && owner.highScoreData != null) {
			owner.highScoreCallback.onFailure(owner.highScoreData, 1);
		}
	}
}
