/*
 * Negative button of HighScoreManager's network error dialog; a tap only cancels that dialog and
 * starts nothing else.
 */
package vn.calridor.util.qplayhighscore;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final HighScoreManager owner;

	CancelClickListener(HighScoreManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}

}
