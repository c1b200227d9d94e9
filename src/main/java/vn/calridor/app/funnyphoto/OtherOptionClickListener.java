package vn.calridor.app.funnyphoto;

import android.content.DialogInterface;

class OtherOptionClickListener implements DialogInterface.OnClickListener {
	final FunnyphotoActivity activity;

	OtherOptionClickListener(FunnyphotoActivity act) {
		activity = act;
	}

	/**
	 * Records an /Other page view, then asks appInfo to open the store.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.tracker.trackPageView("/Other");
		activity.appInfo.openStore();
	}

}
