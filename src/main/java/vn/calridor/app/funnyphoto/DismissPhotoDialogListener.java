package vn.calridor.app.funnyphoto;

import android.content.DialogInterface;

class DismissPhotoDialogListener implements DialogInterface.OnClickListener {
	final FunnyphotoActivity activity;

	DismissPhotoDialogListener(FunnyphotoActivity act) {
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
