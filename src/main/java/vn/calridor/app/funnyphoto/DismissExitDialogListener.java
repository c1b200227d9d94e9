/*
 * Dialog click listener whose only effect is to cancel the dialog it is attached to, which also
 * fires that dialog's cancel listener if one is set.
 */
package vn.calridor.app.funnyphoto;

import android.content.DialogInterface;

class DismissExitDialogListener implements DialogInterface.OnClickListener {
	final FunnyphotoActivity activity;

	DismissExitDialogListener(FunnyphotoActivity act) {
		activity = act;
	}

	/**
	 * Cancels the dialog only; the activity and button are unused.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();

	}

}
