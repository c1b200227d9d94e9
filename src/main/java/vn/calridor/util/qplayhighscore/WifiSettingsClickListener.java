/*
 * Positive button of the network error dialog: it opens the system Wi-Fi settings from the
 * manager's activity, and the alert closes itself after the tap as its buttons normally do.
 */
package vn.calridor.util.qplayhighscore;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class WifiSettingsClickListener implements DialogInterface.OnClickListener {

	final HighScoreManager owner;

	WifiSettingsClickListener(HighScoreManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.startActivity(new Intent(
				Settings.ACTION_WIFI_SETTINGS));
	}
}
