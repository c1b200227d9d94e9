/*
 * Positive-button handler for the "high score saved" dialog. It clears the manager's high-score
 * flag, then reports success with code 1, but only when both the callback and its data are set.
 */
package vn.calridor.util.dialog;

import android.content.DialogInterface;

class HighScoreAcceptListener implements DialogInterface.OnClickListener {

	final PaymentManager owner;

	HighScoreAcceptListener(PaymentManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.highScoreMode = false;
		if (owner.highScoreCallback != null && owner.highScoreData != null) {
			owner.highScoreCallback.onSuccess(owner.highScoreData, 1);
		}
	}
}
