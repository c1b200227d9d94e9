/*
 * Button listener that closes its dialog through cancel, so the dialog's cancel listener, if one
 * is set, also runs; the activity passed in is kept but unused.
 */
package vn.calridor.app.funnyphoto;

import android.content.DialogInterface;

class DismissAboutDialogListener implements DialogInterface.OnClickListener {
	final FunnyphotoActivity activity;

	DismissAboutDialogListener(FunnyphotoActivity act) {
		activity = act;
	}

	/**
	 * Cancels the dialog; which button was pressed is ignored.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();

	}
}
