package vn.calridor.app.funnyphoto;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener{
	final FunnyphotoActivity activity;
	CancelDialogListener2(FunnyphotoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// cancel() rather than dismiss(), so any cancel listener on the dialog also runs.
		dialog.cancel();
	}
}
