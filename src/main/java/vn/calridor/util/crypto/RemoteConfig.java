/*
 * Read-only view of four payment and download strings kept in AppSettings, each returned as stored
 * or as null.
 */
package vn.calridor.util.crypto;

import android.content.Context;

/**
 * Payment and download values a store app supplies on channel 3, read from the library's
 * settings. Null when nothing readable is stored, so AppConfig uses its manifest values.
 */
public class RemoteConfig {
	private final AppSettings settings;

	public RemoteConfig(Context context) {
		this.settings = AppSettings.getInstance(context);
	}

	public String getPaymentContent() {
		return read("payment_content");
	}

	public String getHighscorePaymentContent() {
		return read("highscore_payment_content");
	}

	public String getMessageSuffix() {
		return read("message_suffix");
	}

	public String getDownloadUri() {
		return read("download_uri");
	}

	/**
	 * A CipherDataException becomes null, so callers can't tell an unreadable entry from a missing
	 * one.
	 */
	private String read(String key) {
		try {
			return settings.getString(key, null);
		} catch (CipherDataException e) {
			return null;
		}
	}
}
