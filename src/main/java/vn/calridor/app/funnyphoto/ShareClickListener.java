package vn.calridor.app.funnyphoto;

import android.content.DialogInterface;

/** Chia se */
class ShareClickListener implements DialogInterface.OnClickListener {
	final FunnyphotoActivity activity;

	ShareClickListener(FunnyphotoActivity act) {
		activity = act;
	}

	/**
	 * Logs a /share page view, then passes the share title, subject and content strings to
	 * appInfo.shareContent.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.tracker.trackPageView("/share");
		activity.appInfo.shareContent(activity.getString(
				R.string.title_share),
				activity.getString(R.string.message_share_subject),
				activity
						.getString(R.string.message_share_content));
	}

}
