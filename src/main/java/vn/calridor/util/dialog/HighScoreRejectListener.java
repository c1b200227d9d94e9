/*
 * Button handler for the "score sending failed" dialog. It reports failure code 3 to the manager's
 * high-score callback, but only when both the callback and its data are present.
 */
package vn.calridor.util.dialog;

import android.content.DialogInterface;

class HighScoreRejectListener implements DialogInterface.OnClickListener {

	final PaymentManager owner;

	HighScoreRejectListener(PaymentManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (owner.highScoreCallback != null && owner.highScoreData != null) {
			owner.highScoreCallback.onFailure(owner.highScoreData, 3);
		}
	}
}
