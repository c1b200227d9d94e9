/*
 * Dialog click listener bound to a FunnyphotoActivity; it ignores the dialog and the chosen index
 * and acts only through the activity's tracker and appInfo.
 */
package vn.calridor.app.funnyphoto;

import android.content.DialogInterface;

class OtherOptionListener implements DialogInterface.OnClickListener{
	
	final FunnyphotoActivity activity;
	OtherOptionListener(FunnyphotoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
    	// Records "/other" on the tracker before calling appInfo.openStore().
    	activity.tracker.trackPageView("/other");
		activity.appInfo.openStore();
	}
}
