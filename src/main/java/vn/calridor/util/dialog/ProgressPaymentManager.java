/*
 * Builds each payment channel only when an AppConfig feature check allows it, and keeps the
 * payment description, taken from config, in step with the card dialog. retryPayment can first
 * show a progress dialog and signal resultHandler. When the HttpListener result arrives, both
 * callbacks dismiss the progress dialog, rebuild the options and start the selected payment. Only
 * success recreates the account dialog; failure removes it.
 */
package vn.calridor.util.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import vn.calridor.util.billing.PaymentDialog;
import vn.calridor.util.network.NetworkUtils;
import vn.calridor.util.coupon.CardInputDialog;
import vn.calridor.util.crypto.AppSettings;
import vn.calridor.util.http.HttpListener;
import vn.calridor.util.overlay.AppConfig;
import vn.calridor.util.payment.TopUpDialog;
import vn.calridor.util.qplayhighscore.HighScoreListener;
import vn.calridor.util.qplayhighscore.HighScoreManager;
import vn.calridor.util.sms.SmsPayment;

public class ProgressPaymentManager extends PaymentManager implements HttpListener {
	private ProgressDialog progressDialog;
	private AppConfig featureConfig;

	public ProgressPaymentManager(Context context, String number, PaymentListener listener) {
		super(context, number, listener);

		featureConfig = new AppConfig(context);
	}

	protected boolean resultReady = false;
	/**
	 * retryPayment sends this handler an empty message with what = 0.
	 */
	private Handler resultHandler = new ServiceCodeFetchHandler(this);

	/**
	 * Failure drops the account dialog, so buildPaymentOptions leaves the account channel out and
	 * another channel starts.
	 */
	@Override
	public void onFailure(int id, int responseCode, String responseBody) {
		dismissProgress();
		resultReady = false;
		accountPayment = null;
		buildPaymentOptions();
		payWithSelected(phone);
	}

	/**
	 * Groups thousands for the score prompt: 12345 becomes "12,345" where the default locale
	 * separator is a comma.
	 */
	NumberFormat formatter = new DecimalFormat("###,###");

	@Override
	public void onSuccess(int id, int responseCode, String responseBody) {
		dismissProgress();
		resultReady = false;

		if (responseBody != null) {
			// The body is split on "|" and its second field becomes the service code, which is
			// also saved to settings. For example, "OK|AB1" gives "AB1"; a body without "|" keeps
			// the previous code.
			String[] result = responseBody.split("\\|");
			if (result.length > 1) {
				serviceCode = result[1];
				settings.putString(AppSettings.KEY_SERVICE_CODE, serviceCode);
			}
		}
		// Recreated whether or not wap charging is enabled. The account channel still appears only
		// if accountCommand was set.
		accountPayment = new PaymentDialog(context, this, phone, phone);
		accountPayment.setDismissOnClick(true);
		accountPayment.setResultListener(this);
		buildPaymentOptions();
		payWithSelected(phone);
	}

	/**
	 * Does nothing unless scratch cards are enabled. The description is set before build, and
	 * cardCommand is set last, which makes the card a usable option.
	 */
	public void showCardPayment(int layoutId, ViewGroup parent, int cardInputId, int vinaRadioId, int mobiRadioId, int viettelRadioId, int tableRowId, int serialInputId, int titleViewId, String command) {
		if (featureConfig.hasScratchCard()) {
			cardPayment = new TopUpDialog(context, layoutId, parent, description);
			cardPayment.setViewIds(cardInputId, vinaRadioId, mobiRadioId, viettelRadioId, tableRowId, serialInputId, titleViewId);
			updateDescription();
			cardPayment.build();
			cardCommand = command;
		}
	}

	/**
	 * Does nothing unless coupons are enabled. The product id comes from config, and setting
	 * couponCommand makes the coupon a usable option.
	 */
	public void showCouponPayment(int layoutId, ViewGroup parent, int inputViewId, int messageViewId, String command) {
		if (featureConfig.hasCoupon()) {
			couponPayment = new CardInputDialog(context, layoutId, parent);
			couponPayment.setProductId(featureConfig.getItemProductId());
			couponPayment.setMessageIds(inputViewId, messageViewId);
			couponPayment.buildDialog();
			couponCommand = command;
			updateDescription();
		}
	}

	/**
	 * The dialog is always created, but amount and accountCommand are set only with wap charging
	 * enabled, so without it the account channel is never listed.
	 */
	public void showAccountPayment(String command, int paymentAmount) {
		accountPayment = new PaymentDialog(context, this, phone, phone);
		accountPayment.setDismissOnClick(true);
		accountPayment.setResultListener(this);
		if (featureConfig.hasWapCharging()) {
			amount = paymentAmount;
			// An amount at or below 0 falls back to the configured value, and a negative result is
			// clamped. For example, an argument of 0 with config 3000 gives 3000; a config of -1
			// gives 0.
			if (amount <= 0)
				amount = getAmount();
			if (amount < 0)
				amount = 0;
			updateDescription();
			accountCommand = command;
		}
	}

	/**
	 * Only when SMS sending is allowed. The configured number code wins, and defaultNumber is used
	 * when config gives null or "". The dialog stays open on click.
	 */
	public void showSmsPayment(String command, String defaultNumber) {
		if (featureConfig.canSendSms()) {
			smsPayment = new SmsPayment(context, this, phone, phone);
			smsPayment.setDismissOnClick(false);
			smsPayment.setResultListener(this);
			this.smsNumber = getNumberCode();
			if (this.smsNumber == null || this.smsNumber.equals(""))
				this.smsNumber = defaultNumber;
			updateDescription();
			smsCommand = command;
		}
	}

	/**
	 * Returns false and changes nothing when wap charging is off. Otherwise it needs an existing
	 * accountPayment and a score string that parses as an int, or it throws. It sets high-score
	 * mode so that account results go to the given listener.
	 */
	public boolean showHighScoreDialog(String command, HighScoreManager data, HighScoreListener listener) {
		boolean result = false;
		if (featureConfig.hasWapCharging()) {
			highScoreMode = true;
			highScoreData = data;
			highScoreCallback = listener;
			int score = Integer.parseInt(data.getScore());
			accountPayment.showConfirm("Bạn được: " + formatter.format(score) + " điểm, bạn muốn so sánh với cộng đồng Qplay không? Giá 5.000đ",
					"Vui lòng chờ", "Đồng ý", "Không", featureConfig.getWapChargingHighscoreValue(), featureConfig
					.buildMessage(command, score), 0, serviceCode);
			result = true;
		}
		return result;
	}

	/**
	 * Recomputes the description from config, as updateDescription does.
	 */
	public void refreshTitle(String number, String cmd) {
		updateDescription();
	}

	/**
	 * The account channel is removed and the options rebuilt before anything else. The fetch is
	 * started only when an account command exists and the network is connected; otherwise a
	 * payment starts at once.
	 */
	@Override
	public void retryPayment() {
		accountPayment = null;
		buildPaymentOptions();
		if (accountCommand != null && NetworkUtils.isConnected(context)) {
			// showProgress only builds the dialog, so it must be shown separately.
			showProgress();
			progressDialog.show();
			resultHandler.sendEmptyMessage(0);
		} else {
			payWithSelected(phone);
		}
	}

	// Configuration

	public String getNumberCode() {
		// Turns an empty code into null, so callers only need a null check.
		String code = featureConfig.getNumberCode();
		if (code == null || code.equals("")) {
			code = null;
		}
		return code;
	}

	/**
	 * Reads the configured wap charging value, which showAccountPayment uses as its fallback
	 * amount.
	 */
	public int getAmount() {
		return featureConfig.getWapChargingValue();
	}

	public String getSmsContent() {
		return featureConfig.buildSmsContent();
	}

	/**
	 * Builds "<channel content> <text>", falling back to "ADN" as the channel content. For
	 * example, text "X" with no content gives "ADN X". The local prefix shadows the field.
	 */
	public void appendDescription(String text) {
		String prefix = featureConfig.getPaymentContentForChannel();
		if (prefix == null || "".equals(prefix)) {
			prefix = "ADN";
		}
		description = prefix + " " + text;
		if (cardPayment != null) {
			cardPayment.setDescription(description);
		}
	}

	/**
	 * Replaces any appended text with the SMS content from config, or with a fallback built from
	 * the channel id.
	 */
	public void updateDescription() {
		String prefix = getSmsContent();
		if (prefix == null || prefix.equals("")) {
			// For example, channel id 12 gives "ADN12", followed by " " and the version name when
			// version tracing is on.
			prefix = "ADN" + featureConfig.getChannelId();
			if (featureConfig.shouldTraceVersionName()) {
				prefix += " " + featureConfig.getVersionName();
			}
		}
		description = prefix;
		if (cardPayment != null) {
			cardPayment.setDescription(description);
		}
	}

	/**
	 * pauseSms and resumeSms do nothing before an SMS channel has been created.
	 */
	public void pauseSms() {
		if (smsPayment != null) {
			smsPayment.pause();
		}
	}

	public void resumeSms() {
		if (smsPayment != null) {
			smsPayment.resume();
		}
	}

	/**
	 * Any earlier progress dialog is dismissed first, so only one exists at a time. The new one
	 * cannot be cancelled, spins indeterminately and is not shown here.
	 */
	protected void showProgress() {
		dismissProgress();
		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(false);
		progressDialog.setTitle(null);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage(waitMessage);
		progressDialog.setOnKeyListener(new DialogSearchKeyListener(this));
	}

	/**
	 * Nulling the reference makes repeated calls no-ops.
	 */
	public void dismissProgress() {
		if (progressDialog != null) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
