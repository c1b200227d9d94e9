/*
 * Dialog click listener that cancels the clicked dialog whatever button was pressed; the activity
 * it is built with is stored but not used.
 */
package vn.calridor.app.funnyphoto;

import android.content.DialogInterface;

class CancelDownloadDialogListener implements DialogInterface.OnClickListener{
	final FunnyphotoActivity activity;
	CancelDownloadDialogListener(FunnyphotoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// cancel() rather than dismiss(), so any cancel listener on the dialog also runs.
		dialog.cancel();
	}
}
