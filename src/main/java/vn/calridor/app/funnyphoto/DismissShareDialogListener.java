/*
 * Closes the dialog with cancel() when its button is pressed, so any cancel listener set on the
 * dialog also runs.
 */
package vn.calridor.app.funnyphoto;

import android.content.DialogInterface;

class DismissShareDialogListener implements DialogInterface.OnClickListener {
	final FunnyphotoActivity activity;

	DismissShareDialogListener(FunnyphotoActivity act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
