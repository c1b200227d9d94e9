/*
 * Handles the update dialog's OK button by opening an update link taken from AppConfig.updateInfo
 * according to the channel id.
 */
package vn.calridor.util.overlay;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DownloadClickListener implements DialogInterface.OnClickListener {
	final AppConfig config;

	DownloadClickListener(AppConfig config) {
		this.config = config;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String updateLink = null;
		// Channel "1" uses the market link and "2" the store link; any other channel, or a null
		// link, makes the click do nothing.
		if ("1".equals(config.getChannelId())) {
			updateLink = AppConfig.updateInfo.marketLink;
		} else if ("2".equals(config.getChannelId())) {
			updateLink = AppConfig.updateInfo.qplayLink;
		}
		if (updateLink == null) {
			return;
		}
		// Clearing the flag lets a later onConfigLoaded show the dialog again.
		AppConfig.updateDialogShown = false;
		if (updateLink != null) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(updateLink));
				config.context.startActivity(intent);
			} catch (Exception e) {
				// If no activity opens the chosen link, the store link is tried instead.
				if (AppConfig.updateInfo.qplayLink != null) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(AppConfig.updateInfo.qplayLink));
					// No app may open this link either; the click then opens nothing.
					try {
						config.context.startActivity(intent);
					} catch (Exception e2) {
					}
				}
			}
		}
	}
}
