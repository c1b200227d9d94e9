/*
 * Handles the "No" button: it marks an optional update as declined so that onConfigLoaded shows no
 * more dialogs, and leaves the flag cleared for forced updates.
 */
package vn.calridor.util.overlay;

import android.content.DialogInterface;

class SkipUpdateClickListener implements DialogInterface.OnClickListener {
	final AppConfig config;

	SkipUpdateClickListener(AppConfig config) {
		this.config = config;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (AppConfig.updateInfo.versionForceUpdate) {
			AppConfig.updateDialogShown = false;
		} else {
			AppConfig.updateDialogShown = true;
		}
	}
}
