/*
 * Dialog button listener whose click closes the dialog by cancelling it, so any cancel listener
 * set on that dialog runs as well.
 */
package vn.calridor.app.funnyphoto;

import android.content.DialogInterface;

class CancelShareDialogListener implements DialogInterface.OnClickListener {
	final FunnyphotoActivity activity;

	CancelShareDialogListener(FunnyphotoActivity act) {
		activity = act;
	}

	/**
	 * Only cancels the dialog; the stored activity is never used here.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();

	}

}
