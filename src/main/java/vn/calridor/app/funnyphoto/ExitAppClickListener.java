/*
 * Ends the whole app by killing its own process, so activities are not finished through the normal
 * lifecycle first.
 */
package vn.calridor.app.funnyphoto;

import android.content.DialogInterface;

class ExitAppClickListener implements DialogInterface.OnClickListener {
	final FunnyphotoActivity activity;

	ExitAppClickListener(FunnyphotoActivity act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

}
