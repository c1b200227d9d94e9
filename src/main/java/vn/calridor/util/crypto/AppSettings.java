/*
 * Encrypted settings store shared by the library's login, high-score and payment code, kept in one
 * fixed SecureStore file and group. getInstance builds it once per process and gives every caller
 * that same object, so all of them read and write one store.
 */
package vn.calridor.util.crypto;

import android.content.Context;

/**
 * The library's settings (login, high score, payment), one encrypted store per application.
 * Keys that name the same value share one string, so what login writes is what high score reads.
 */
public class AppSettings extends SecureStore {
	public static final String KEY_SERVICE_CODE = "service_code";
	public static final String KEY_SERVER_VALUE = "server_value";
	public static final String KEY_USER_NAME = "user_name";
	public static final String KEY_USERNAME = KEY_USER_NAME;
	public static final String KEY_SAVED_USERNAME = "saved_user_name";
	public static final String KEY_TOKEN = "token";
	public static final String KEY_SESSION_KEY = KEY_TOKEN;
	public static final String KEY_PASSWORD = "password";
	public static final String KEY_VIRTUAL_USER = "virtual_user";
	public static final String KEY_HIGHSCORE = KEY_VIRTUAL_USER;
	public static final String KEY_USER_ID = "user_id";
	public static final String KEY_SIGNATURE = "signature";

	private static AppSettings instance;

	private AppSettings(Context context) {
		super(context, "vn.calridor.util.settings", "vn.calridor.util", 1);
	}

	/**
	 * Synchronized so two first calls can't build two instances. The application context is kept,
	 * not the caller's, so the singleton holds no activity, and contexts passed by later callers
	 * are ignored.
	 */
	public static synchronized AppSettings getInstance(Context context) {
		if (instance == null) {
			instance = new AppSettings(context.getApplicationContext());
		}
		return instance;
	}
}
