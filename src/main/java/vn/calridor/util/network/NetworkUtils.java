/*
 * Static connectivity helpers: whether a network is connected, which mobile operator is in use,
 * and a message to show for a network exception.
 */
package vn.calridor.util.network;

import java.io.IOException;
import java.net.UnknownHostException;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {
	public static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and no active network both count as not connected.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isNetworkAvailable(Context context) {
		return isConnected(context);
	}

	/**
	 * The MCC+MNC of the mobile network, or null when there is none.
	 */
	public static String getOperator(Context context) {
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = manager == null ? null : manager.getNetworkOperator();
		// TelephonyManager gives an empty string when there is no operator, and that becomes null;
		// a value such as "45202" passes through unchanged.
		return operator == null || operator.equals("") ? null : operator;
	}

	public static String getErrorMessage(Exception e) {
		// UnknownHostException is itself an IOException, so it has to be tested first to get its
		// own message; any other exception gives its own getMessage, which can be null.
		if (e instanceof UnknownHostException) {
			return "Không kết nối được với máy chủ!";
		} else if (e instanceof IOException) {
			return "Không có kết nối mạng!";
		}
		return e.getMessage();
	}
}
