package vn.calridor.app.funnyphoto;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
	final FunnyphotoActivity activity;

	DismissDialogListener2(FunnyphotoActivity act) {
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
