package vn.calridor.app.funnyphoto;

import android.content.DialogInterface;

class DismissRateDialogListener implements DialogInterface.OnClickListener {
	final FunnyphotoActivity activity;

	DismissRateDialogListener(FunnyphotoActivity act) {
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
