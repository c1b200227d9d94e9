/*
 * Key-value store over a private SharedPreferences file in which each key and each value is
 * encrypted before it is stored. A lookup encrypts the key again to find the entry, so it depends
 * on encrypt giving the same text for the same key every time. Typed getters and setters convert
 * through getString and putString as text. A value that won't decrypt or parse raises
 * CipherDataException instead of returning the default.
 */
package vn.calridor.util.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

/**
 * SharedPreferences file whose keys and values are stored only encrypted. The cipher is keyed
 * from the password, the key group and a token (by default bound to the device).
 */
public class PurchaseStore {
	private final Context context;
	private final SharedPreferences preferences;
	private final CipherBase cipher;

	public PurchaseStore(Context context, String fileName, String password, int keyGroup) {
		this.context = context;
		this.preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// A different password, group or token gives a different cipher, so entries written under
		// the old one are neither found nor readable.
		this.cipher = new PbeMd5Cipher(password + keyGroup + generateToken());
	}

	protected String generateToken() {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// ANDROID_ID can be null; defaultToken is used then, so all such devices share one token.
		return id == null ? defaultToken() : id;
	}

	protected String defaultToken() {
		return "vn.calridor.util.crypto";
	}

	public String getString(String key, String defValue) throws CipherDataException {
		// A missing entry gives defValue, but an entry that decrypt returns null for throws
		// instead.
		String stored = preferences.getString(encrypt(key), null);
		if (stored == null) {
			return defValue;
		}
		String value = decrypt(stored);
		if (value == null) {
			throw new CipherDataException();
		}
		return value;
	}

	public int getInt(String key, int defValue) throws CipherDataException {
		String value = getString(key, null);
		if (value == null) {
			return defValue;
		}
		try {
			// "12" gives 12, while "x" or a number outside the int range throws
			// NumberFormatException, which is rethrown as CipherDataException.
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			throw new CipherDataException();
		}
	}

	public boolean getBoolean(String key, boolean defValue) throws CipherDataException {
		String value = getString(key, null);
		// Unlike getInt, the content never causes an exception: Boolean.parseBoolean gives true
		// only for "true" in any letter case and false for anything else.
		return value == null ? defValue : Boolean.parseBoolean(value);
	}

	public void putString(String key, String value) {
		// commit writes the change to storage before it returns.
		preferences.edit().putString(encrypt(key), encrypt(value)).commit();
	}

	public void putInt(String key, int value) {
		putString(key, String.valueOf(value));
	}

	public void putBoolean(String key, boolean value) {
		putString(key, String.valueOf(value));
	}

	public void remove(String key) {
		preferences.edit().remove(encrypt(key)).commit();
	}

	/**
	 * Both cipher calls take this object's lock, so calls from several threads never use the
	 * cipher at the same moment.
	 */
	private synchronized String encrypt(String text) {
		return cipher.encrypt(text);
	}

	private synchronized String decrypt(String text) {
		return cipher.decrypt(text);
	}
}
