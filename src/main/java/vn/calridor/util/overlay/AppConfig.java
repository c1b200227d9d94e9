/*
 * Reads per-game settings from the app's own manifest meta-data and, on channel "3", prefers
 * values from a RemoteConfig created on first use. buildMessage and buildSmsContent join these
 * settings into payment text capped at 120 characters. openStore and shareContent pick a link by
 * channel id and start an activity with it. checkForUpdate starts a ConfigLoader whose callback,
 * onConfigLoaded, stores the result in the static updateInfo and may show an update dialog; that
 * dialog's listeners read updateInfo and set the static updateDialogShown flag, which every
 * instance shares.
 */
package vn.calridor.util.overlay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.List;

import vn.calridor.util.config.ConfigCallback;
import vn.calridor.util.config.ConfigData;
import vn.calridor.util.config.ConfigLoader;
import vn.calridor.util.crypto.PayloadVerifier;
import vn.calridor.util.crypto.RemoteConfig;
import vn.calridor.util.qplayhighscore.HighScoreManager;

/**
 * Reads the configuration of the current game from manifest meta-data
 * (channel_id, product_id, payment content, SMS and charging options,
 * download links).
 */
public class AppConfig implements ConfigCallback {
	/**
	 * Result of the latest config load, shared by all instances and read by the dialog listeners;
	 * while it is non-null, checkForUpdate starts no new load.
	 */
	public static ConfigData updateInfo;
	/**
	 * Set by SkipUpdateClickListener when an optional update is declined, after which
	 * onConfigLoaded shows no dialog; DownloadClickListener clears it.
	 */
	public static boolean updateDialogShown = false;

	private PackageInfo packageInfo;
	private ApplicationInfo appInfo;
	/**
	 * Resolves the number code from a code, phrase and checksum triple; built in the constructor
	 * with this instance.
	 */
	private PayloadVerifier codeResolver;
	/**
	 * Built on first use by the channel-"3" paths and then reused.
	 */
	private RemoteConfig remoteConfig;
	private ConfigLoader updateChecker;
	Context context;
	/**
	 * Fallback triple handed to verifyPayload whenever any of the three number-code meta-data
	 * entries is missing or empty.
	 */
	private String defaultCode = "+RKOHmPMJTH1U8MLyZa9Anu5OT7vrdrjR6whqSmbQ8O32xy59vak7ZQYZBkzjCzOkRN5BdQgJ00=";
	private String defaultPhrase = "vdrfTpZEQrjfwDA6s2qgr6BKUNZJ3tKcMLzm5lcO6qw=";
	private String defaultChecksum = "UqsKdsxttL2tCtNXWENBKxsDgjmcpQeVqN2TJwGWXvk=";
	private String reservedFirst = "Q6jO+wqvYU9b7QdfaPNgqvNnNIzvNU+UQr15a52xTeY6+pBt83zomVLHGaNuh5iy+qx/FUB4ORg=";
	private String reservedSecond = "GZes7b4lZbgD1cMXSL2yJb2ohUrpj+d90JAzeyQtKg8=";
	private String reservedThird = "WhQazXRRcFVB7P+QlRtCFL6NWlFT5TbrsPSbXiihhlM=";
	/**
	 * Returned by getWapChargingValue when its meta-data entry is missing, empty or not an
	 * integer.
	 */
	private int wapChargingValueDefault = 15000;
	private int wapChargingValueHighscoreDefault = 5000;

	/**
	 * Loads package info and application info with meta-data for the app's own package; on
	 * NameNotFoundException both stay null, and the getters that check for null return their
	 * defaults.
	 */
	public AppConfig(Context context) {
		try {
			this.context = context;
			packageInfo = this.context.getPackageManager().getPackageInfo(
					this.context.getPackageName(), 0);
			appInfo = this.context.getPackageManager().getApplicationInfo(
					this.context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
		}
		codeResolver = new PayloadVerifier(this);
	}

	/**
	 * Returns SMS and WAP-charging content.
	 */
	public String getPaymentContent() {
		// Channel "3" uses the remote highscore content unless it is null or blank; every other
		// case falls back to the manifest value, which may itself be null.
		String paymentContent;
		if ("3".equals(getChannelId())) {
			if (remoteConfig == null) {
				remoteConfig = new RemoteConfig(context);
			}
			paymentContent = remoteConfig.getHighscorePaymentContent();
			if (paymentContent != null && !paymentContent.trim().equals("")) {
				return paymentContent;
			}
		}
		paymentContent = getPaymentContentHighscore();
		return paymentContent;
	}

	/**
	 * "KL" is returned only when appInfo is null; a missing meta-data key yields null.
	 */
	public String getPaymentContentHighscore() {
		return appInfo == null ? "KL"
				: appInfo.metaData
						.getString("vn.calridor.util.param.payment_content_highscore_level1");
	}

	public String getPaymentContentLevel2() {
		return appInfo == null ? "default" : appInfo.metaData
				.getString("vn.calridor.util.param.payment_content_level2");
	}

	/**
	 * Returns null only when appInfo is null; if any one of the three manifest entries is null or
	 * empty, the whole built-in triple is used, so manifest and default parts are never mixed.
	 */
	public String getNumberCode() {
		if (appInfo == null) {
			return null;
		}
		String codeString = appInfo.metaData.getString("vn.calridor.util.param.number_code");
		String phraseString = appInfo.metaData.getString("vn.calridor.util.param.number_code_phrase");
		String checksumString = appInfo.metaData.getString("vn.calridor.util.param.number_code_checksum");
		if (codeString == null || codeString.equals("")) {
			return codeResolver.verifyPayload(defaultCode, defaultPhrase,
					defaultChecksum);
		}
		if (phraseString == null || phraseString.equals("")) {
			return codeResolver.verifyPayload(defaultCode, defaultPhrase,
					defaultChecksum);
		}
		if (checksumString == null || checksumString.equals("")) {
			return codeResolver.verifyPayload(defaultCode, defaultPhrase,
					defaultChecksum);
		}
		return codeResolver.verifyPayload(codeString, phraseString,
				checksumString);
	}

	/**
	 * Parses the manifest string as a base-10 int: "20000" gives 20000, while "" or "20k" gives
	 * the 15000 default.
	 */
	public int getWapChargingValue() {
		String value = appInfo.metaData
				.getString("vn.calridor.util.param.wap_charging_value");
		if (value == null || value.equals("")) {
			return wapChargingValueDefault;
		}
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return wapChargingValueDefault;
		}
	}

	/**
	 * Same rules as getWapChargingValue, but with the 5000 default.
	 */
	public int getWapChargingHighscoreValue() {
		String value = appInfo.metaData
				.getString("vn.calridor.util.param.wap_charging_highscore_value");
		if (value == null || value.equals("")) {
			return wapChargingValueHighscoreDefault;
		}
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return wapChargingValueHighscoreDefault;
		}
	}

	public String getUniqueId() {
		return appInfo == null ? ""
				: appInfo.metaData
						.getString("vn.calridor.util.param.unique_id");
	}

	/**
	 * Returns download link for updates, from the remote configuration on
	 * channel 3 or else from the manifest.
	 */
	public String getDownloadUri() {
		String downloadUri;
		// The remote link wins only on channel "3", and only when it is non-blank.
		if ("3".equals(getChannelId())) {
			if (remoteConfig == null) {
				remoteConfig = new RemoteConfig(context);
			}
			downloadUri = remoteConfig.getDownloadUri();
			if (downloadUri != null && !downloadUri.trim().equals("")) {
				return downloadUri;
			}
		}
		downloadUri = getDownloadQplayUri();
		return downloadUri;
	}

	public String getDownloadQplayUri() {
		String url = appInfo.metaData
				.getString("vn.calridor.util.param.download_qplay_uri");
		// Only a null entry takes the fallback link; an empty string is returned unchanged.
		if (url == null) {
			url = "http://s.store.example?sid=1";
		}
		return url;
	}

	public String getShareQplayUri() {
		String url = appInfo.metaData
				.getString("vn.calridor.util.param.share_qplay_uri");
		if (url == null) {
			url = "http://s.store.example?sid=3";
		}
		return url;
	}

	/**
	 * Opens the store page in an external browser, or the store app when it is
	 * installed on channel 3.
	 */
	public void openStore() {
		// Channel "1" tries the market URI first. Channel "3" launches the installed store app if
		// one is found and otherwise opens getDownloadUri. Every other channel opens
		// getDownloadUri directly.
		String channelId = getChannelId();
		if (channelId.equals("1")) {
			try {
				Intent goToMarket = new Intent(Intent.ACTION_VIEW);
				goToMarket.setData(Uri.parse(getDownloadMarketUri()));
				context.startActivity(goToMarket);
			} catch (Exception e) {
				// Reached when no activity handles the market URI; opens the download URI instead,
				// or nothing when no activity handles that either.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(getDownloadUri()));
				try {
					context.startActivity(intent);
				} catch (Exception e2) {
				}
			}

		} else {
			if (channelId.equals("3")) {
				List<PackageInfo> packages = context.getPackageManager()
						.getInstalledPackages(0);
				// Scans every installed package for the store app's package name and launches it
				// on the first match.
				for (int i = 0; i < packages.size(); i++) {
					PackageInfo packageInfo = packages.get(i);
					if ("vn.calridor.app.qstore" != null
							&& "vn.calridor.app.qstore".equals(packageInfo.packageName)) {
						Intent launchIntent = context.getPackageManager()
								.getLaunchIntentForPackage("vn.calridor.app.qstore");
						context.startActivity(launchIntent);
						return;
					}
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(getDownloadUri()));
				context.startActivity(intent);
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(getDownloadUri()));
				context.startActivity(intent);
			}

		}
	}

	/**
	 * Asynchronously checks for a new version.
	 */
	public void checkForUpdate() {
		// Loads at most once while updateInfo stays null; the result arrives in onConfigLoaded
		// because this instance is passed as the callback.
		if (context != null && updateInfo == null) {
			updateChecker = new ConfigLoader(context, this, null);
			updateChecker.load(getProductId(), getChannelId());
		}
	}

	public int getVersionCode() {
		// -1 marks missing package info; isNoUpdate treats any value of 0 or below as no update.
		return packageInfo == null ? -1 : packageInfo.versionCode;
	}

	/**
	 * Builds SMS or WAP-charging message content.
	 * 
	 * @param additionalInfo
	 *            Information to be passed to portal as additional message.
	 * @param extendedValue
	 *            Money value that user will be charged for.
	 * @return String of message content.
	 */
	public String buildMessage(String additionalInfo, int extendedValue) {
		// Builds "<content> <level2> <info>+<itemId>+<value>+", e.g. "KL", "AB", "Hi there!", 7
		// and 5000 give "KL AB Hithere+7+5000+". A channel-"3" suffix may follow, and the result
		// is cut to 120 characters.
		String msgPattern = getPaymentContent();
		if (msgPattern == null || msgPattern.trim().equals("")) {
			msgPattern = "KL";
		}
		String headOfMsg = getPaymentContentLevel2();
		msgPattern = msgPattern + " " + headOfMsg;
		// Keeps only ASCII letters and digits, at most 30 of them; a null additionalInfo is
		// concatenated as the text "null".
		if (additionalInfo != null) {
			additionalInfo = additionalInfo.replaceAll("[^A-Za-z0-9]", "");
			if (additionalInfo.length() > 30) {
				additionalInfo = additionalInfo.substring(0, 30);
			}
		}
		msgPattern += " " + additionalInfo + "+" + getItemProductId() + "+"
				+ extendedValue + "+";
		// The remote suffix is tried only while the text is under 120 characters, and the final
		// cut still applies after it.
		if (msgPattern.length() < 120 && "3".equals(getChannelId())) {
			if (remoteConfig == null) {
				remoteConfig = new RemoteConfig(context);
			}
			String str = remoteConfig.getMessageSuffix();
			if (str != null && !"".equals(str)) {
				msgPattern += " " + str;
			}
		}
		return msgPattern.length() > 120 ? msgPattern.substring(0, 120)
				: msgPattern;
	}

	/**
	 * Shares link depending on channel Id.
	 * 
	 * @param dialogTitle
	 *            Title of the share intent.
	 * @param dialogSubject
	 *            Subject of the share intent.
	 * @param dialogContent
	 *            Text that is followed by the link.
	 */
	public void shareContent(String dialogTitle, String dialogSubject,
			String dialogContent) {
		// Channel "1" shares the market URI; every other channel shares the share link.
		final String channelId = this.getChannelId();
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_TITLE, dialogTitle);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, dialogSubject);
		if (channelId.equals("1")) {
			sendIntent.putExtra(Intent.EXTRA_TEXT, dialogContent + " "
					+ getStoreUri());
		} else {
			sendIntent.putExtra(Intent.EXTRA_TEXT, dialogContent + " "
					+ getShareQplayUri());
		}
		context.startActivity(sendIntent);
	}

	@Override
	public void onConfigLoaded(ConfigLoader loader, ConfigData configData,
			String reason) {
		// The result is stored even when null, so a later checkForUpdate can load again. A dialog
		// needs a loaded versionCode above the installed one, e.g. 12 over 11, no no_update flag,
		// and no skipped optional update.
		updateInfo = configData;
		if (updateInfo == null || isNoUpdate() || updateInfo.versionCode <= getVersionCode()
				|| AppConfig.updateDialogShown)
			return;
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder
				.setMessage("Đã có phiên bản mới! Bạn hãy cập nhật để sử dụng được nhiều tính năng hơn!");
		dialogBuilder.setPositiveButton("OK", new DownloadClickListener(this));
		// A forced update gets no "No" button and cannot be cancelled; an optional one gets the
		// skip listener.
		if (!updateInfo.versionForceUpdate) {
			dialogBuilder.setNegativeButton("Không", new SkipUpdateClickListener(this));
		} else {
			dialogBuilder.setCancelable(false);
		}
		// Any exception from show(), such as when the context cannot host a window, is ignored.
		try {
			dialogBuilder.show();
		} catch (Exception e) {
		}
	}

	public String getVersionName() {
		return packageInfo == null ? null : packageInfo.versionName;
	}

	/**
	 * Determines if application can send SMS. Permission<br/>
	 * android.permission.SEND_SMS also needs to be granted.
	 */
	public boolean canSendSms() {
		// A null appInfo counts as SMS allowed.
		return context != null
				&& (appInfo == null || appInfo.metaData
						.getBoolean("vn.calridor.util.param.has_sms"))
				&& hasNetworkOperator().booleanValue()
				&& context
						.checkCallingOrSelfPermission("android.permission.SEND_SMS") == PackageManager.PERMISSION_GRANTED;
	}

	public Boolean hasNetworkOperator() {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// True only when a TelephonyManager exists and reports a non-empty operator code.
		return tm == null ? false : (tm.getNetworkOperator() != null && !tm
				.getNetworkOperator().equals("")) ? true : false;
	}

	public boolean shouldTraceVersionName() {
		// All three trace flags read false when context or appInfo is null, or when the key is
		// missing.
		return context == null || appInfo == null ? false : appInfo.metaData
				.getBoolean("vn.calridor.util.param.trace_version_name", false);
	}

	public boolean shouldTraceDeviceModel() {
		return context == null || appInfo == null ? false : appInfo.metaData
				.getBoolean("vn.calridor.util.param.trace_device_model", false);
	}

	public boolean shouldTraceQplayName() {
		return context == null || appInfo == null ? false : appInfo.metaData
				.getBoolean("vn.calridor.util.param.trace_qplay_name", false);
	}

	public boolean hasScratchCard() {
		// A null appInfo enables scratch cards, coupons and WAP charging; a missing key reads as
		// false.
		return appInfo == null ? true : appInfo.metaData
				.getBoolean("vn.calridor.util.param.has_scratch");
	}

	public boolean hasCoupon() {
		return appInfo == null ? true : appInfo.metaData
				.getBoolean("vn.calridor.util.param.has_coupon");
	}

	public boolean hasWapCharging() {
		return appInfo == null ? true : appInfo.metaData
				.getBoolean("vn.calridor.util.param.has_wap_charging");
	}

	/** Sms config **/
	public String getSmsLauncherBackground() {
		return appInfo == null ? null : appInfo.metaData
				.getString("vn.calridor.util.sms.SmsLauncherTime.Background");
	}

	public String getChannelId() {
		// The id is read as an int and turned into a string, so a missing key gives "0"; a null
		// appInfo gives "1".
		return appInfo == null ? "1" : "" + appInfo.metaData
				.getInt("vn.calridor.util.param.channel_id");
	}

	public String getProductId() {
		return appInfo == null ? "0" : ""	+ appInfo.metaData.getInt("vn.calridor.util.param.product_id");
	}

	public String getItemProductId() {
		return appInfo == null ? "0" : ""
				+ appInfo.metaData.getInt("vn.calridor.util.param.item_product_id");
	}

	public boolean isNoUpdate() {
		// True when appInfo is null or the version code is 0 or below; otherwise the manifest flag
		// decides, and a missing key counts as false.
		return appInfo == null || getVersionCode() <= 0 ? true : appInfo.metaData
				.getBoolean("vn.calridor.util.param.no_update");
	}

	public String getDownloadMarketUri() {
		String goMarket = appInfo.metaData
				.getString("vn.calridor.util.param.download_market_uri");
		// Only a null entry takes the fixed market link.
		if (goMarket == null) {
			goMarket = "http://market.store.example";
		}
		return goMarket;
	}

	public String getStoreUri() {
		return getDownloadMarketUri();
	}

	public String buildSmsContent() {
		// Blank channel content gives plain "ADN" with no extras. Otherwise the text is "<content>
		// <level2>", then optional username, "manufacturer-model", version name and remote suffix,
		// then a cut to 120; e.g. "ADN1", "X", "Acme" and "A-1" give "ADN1 X Acme-A1".
		String smsPattern = getPaymentContentForChannel();
		if (smsPattern == null || smsPattern.trim().equals("")) {
			smsPattern = "ADN";
		} else {
			String headSms = getPaymentContentLevel2();
			smsPattern = smsPattern + " " + headSms;
			// Extras are considered only while the base text is under 120 characters; each one is
			// gated by its own flag.
			if (smsPattern.length() < 120) {
				if (shouldTraceQplayName()) {
					String userName = HighScoreManager.loadUsername(context);
					if (userName != null) {
						userName = userName.replaceAll("[^A-Za-z0-9]", "");
						smsPattern += " " + userName;
					}
				}
				if (shouldTraceDeviceModel()) {
					String manufacturer = Build.MANUFACTURER;
					if (manufacturer != null) {
						manufacturer = manufacturer.replaceAll("[^A-Za-z0-9]", "");
					}
					smsPattern += " " + manufacturer;

					String device = Build.MODEL;
					if (device != null) {
						device = device.replaceAll("[^A-Za-z0-9]", "");
					}
					smsPattern += "-" + device;
				}
				if (shouldTraceVersionName()) {
					smsPattern += " " + getVersionName();
				}
				if ("3".equals(getChannelId())) {
					if (remoteConfig == null) {
						remoteConfig = new RemoteConfig(context);
					}
					String str = remoteConfig.getMessageSuffix();
					if (str != null && !"".equals(str)) {
						smsPattern += " " + str;
					}
				}
			}
			smsPattern = smsPattern.length() > 120 ? smsPattern.substring(0,
					120) : smsPattern;
		}
		return smsPattern;
	}

	public String getSmsClassLauncher() {
		return appInfo == null ? "" : appInfo.metaData
				.getString("vn.calridor.util.sms.SmsLauncherTime.ClassLauncher");
	}

	public String getSmsPreference() {
		return appInfo == null ? "" : appInfo.metaData
				.getString("vn.calridor.util.sms.SmsLauncherTime.Preference");
	}

	public String getSmsMsgFirst() {
		return appInfo == null ? "" : appInfo.metaData
				.getString("vn.calridor.util.sms.SmsLauncherTime.MsgFirst");
	}

	public String getSmsMsgSecond() {
		return appInfo == null ? "" : appInfo.metaData
				.getString("vn.calridor.util.sms.SmsLauncherTime.MsgSecond");
	}

	public int getSmsCheckMinuteFirst() {
		// 10 when appInfo is null; a missing key gives 0.
		return appInfo == null ? 10 : appInfo.metaData
				.getInt("vn.calridor.util.sms.SmsLauncherTime.CheckMinuteFirst");
	}

	public int getSmsCheckDaySecond() {
		return appInfo == null ? 10 : appInfo.metaData
				.getInt("vn.calridor.util.sms.SmsLauncherTime.CheckDaySecond");
	}

	public String getPaymentContentForChannel() {
		String paymentContent;
		if ("3".equals(getChannelId())) {
			if (remoteConfig == null) {
				remoteConfig = new RemoteConfig(context);
			}
			paymentContent = remoteConfig.getPaymentContent();
			if (paymentContent != null && !paymentContent.trim().equals("")) {
				return paymentContent;
			}
		}
		paymentContent = getPaymentContentLevel1();
		// Channels "1" and "2" append their id directly, e.g. "ADN" becomes "ADN2"; a missing
		// level-1 key concatenates as "null2".
		if (getChannelId().equals("1") || getChannelId().equals("2")) {
			paymentContent += getChannelId();
		}
		return paymentContent;
	}

	public String getPaymentContentLevel1() {
		return appInfo == null ? "ADN" : appInfo.metaData
				.getString("vn.calridor.util.param.payment_content_level1");
	}

}
