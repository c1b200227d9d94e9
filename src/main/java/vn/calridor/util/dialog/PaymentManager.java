/*
 * Runs in-app payments over four channels (SMS, phone account, scratch card and coupon) and
 * reports each outcome to a PaymentListener, or shows a plain alert when no listener is set. A
 * channel is usable once both its dialog object and its command string are set.
 * buildPaymentOptions then records the usable channels in two parallel arrays, which the option
 * list and payWithSelected read. The send methods open a channel's dialog, and the callback
 * methods below receive its result, usually reopening the option list on cancel or neutral. While
 * highScoreMode is set, SMS and account results go to the high-score callback instead of the
 * payment listener.
 */
package vn.calridor.util.dialog;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;

import vn.calridor.util.billing.ChargeListener;
import vn.calridor.util.billing.PaymentDialog;
import vn.calridor.util.coupon.CardInputDialog;
import vn.calridor.util.coupon.CouponCallback;
import vn.calridor.util.coupon.CouponTask;
import vn.calridor.util.crypto.AppSettings;
import vn.calridor.util.payment.PaymentCallback;
import vn.calridor.util.payment.PaymentRequest;
import vn.calridor.util.payment.TopUpDialog;
import vn.calridor.util.qplayhighscore.HighScoreListener;
import vn.calridor.util.qplayhighscore.HighScoreManager;
import vn.calridor.util.sms.SmsPayment;
import vn.calridor.util.sms.SmsPaymentListener;

public class PaymentManager implements CouponCallback, PaymentCallback, ChargeListener, SmsPaymentListener {
	/**
	 * Any value at or below zero makes payWithSelected fall back to the first entry of itemTypes.
	 */
	private int currentType = -1;
	protected PaymentListener listener;
	protected Context context;

	protected SmsPayment smsPayment;
	protected CardInputDialog couponPayment;
	protected TopUpDialog cardPayment;
	protected PaymentDialog accountPayment;
	/**
	 * Number passed as the payer to listener results. Each send method overwrites it with its
	 * argument.
	 */
	protected String phone = null;
	protected String smsNumber = null;
	protected String description = null;
	protected int amount = 0;
	protected String smsSyntax = null;
	/**
	 * Put before the command text of each channel. The SMS, account and coupon paths join it
	 * directly; the card path joins it with a "<br>" break and skips it when it is empty.
	 */
	protected String prefix = "";

	protected String waitMessage = "Vui lòng đợi...";
	protected String yesLabel = "Có";
	protected String noLabel = "Không";
	protected String otherLabel = "Khác";
	protected String payTitle = "Thanh toán";
	/**
	 * Parallel to itemTypes: row i of the option list shows itemTitles[i] and starts type
	 * itemTypes[i]. Both stay null until buildPaymentOptions runs.
	 */
	protected CharSequence[] itemTitles;
	protected Integer[] itemTypes;

	protected String smsSuccessMessage = "Gửi tin nhắn thành công";
	protected String smsFailureMessage = "Gửi tin nhắn thất bại";
	protected String cardSuccessMessage = "Nạp thẻ thành công";
	protected String cardFailureMessage = "Nạp thẻ thất bại";
	protected String couponSuccessMessage = "Nhạp thẻ thành công";
	protected String couponFailureMessage = "Nạp thẻ thất bại";
	protected String topUpSuccessMessage = "Nạp tiền thành công";
	protected String topUpFailureMessage = "Nạp tiền thất bại. Mời bạn sử dụng thẻ cào hoặc hình thức thanh toán khác!";

	protected AppSettings settings;
	protected String extraCommand = null;

	protected String smsCommand = null;
	protected String cardCommand = null;
	protected String couponCommand = null;
	protected String ussdCommand = null;
	protected String accountCommand = null;

	/**
	 * While true, SMS and account results call highScoreCallback with highScoreData instead of the
	 * payment listener. sendSmsPayment and sendAccountPayment clear it, and so do most high-score
	 * result paths.
	 */
	protected boolean highScoreMode = false;
	protected HighScoreManager highScoreData;
	protected HighScoreListener highScoreCallback;
	/**
	 * Passed to the account dialog when it opens; it may still be null at that point.
	 */
	protected String serviceCode = null;

	public PaymentManager(Context context, String number, PaymentListener listener) {
		this.context = context;
		this.phone = number;
		this.listener = listener;

		settings = AppSettings.getInstance(this.context);
	}

	/**
	 * The order of the checks (SMS, account, card, coupon) fixes the list order and which type
	 * lands at index 0. For example, with only card and coupon configured the types are [2, 3], so
	 * the default payment is the card.
	 */
	public void buildPaymentOptions() {
		ArrayList<String> options = new ArrayList<String>();
		ArrayList<Integer> types = new ArrayList<Integer>();
		if (smsPayment != null && smsCommand != null) {
			options.add("Tin nhắn");
			types.add(1);
		}
		if (accountPayment != null && accountCommand != null) {
			options.add("Tài khoản điện thoại");
			types.add(5);
		}
		if (cardPayment != null && cardCommand != null) {
			options.add("Thẻ cào điện thoại");
			types.add(2);
		}
		if (couponPayment != null && couponCommand != null) {
			options.add("Thẻ qplay");
			types.add(3);
		}

		// With one channel there is nothing to switch to, so that channel's "other", neutral or
		// cancel button is hidden. All four checks run, but only the configured channel matches.
		if (options.size() == 1) {
			if (smsPayment != null && smsCommand != null) {
				smsPayment.hideOtherButton();
			}
			if (cardPayment != null && cardCommand != null) {
				cardPayment.hideNeutralButton();
			}
			if (couponPayment != null && couponCommand != null) {
				couponPayment.disableCancel();
			}
			if (accountPayment != null && accountCommand != null) {
				accountPayment.disableNeutral();
			}
		}

		// Both arrays are replaced on every call and sized to the number of configured channels,
		// which may be zero.
		itemTitles = new CharSequence[options.size()];
		itemTypes = new Integer[options.size()];
		options.toArray(itemTitles);
		types.toArray(itemTypes);
	}

	/**
	 * Precondition: buildPaymentOptions has produced at least one option, because index 0 is read
	 * when currentType is not positive. The chosen send method receives the stored phone field.
	 */
	public void payWithSelected(String number) {
		int ftype = currentType;
		if (ftype <= 0)
			ftype = itemTypes[0];

		switch (ftype) {
		case 1:
			sendSmsPayment(phone);
			break;
		case 2:
			sendCardPayment(phone);
			break;
		case 3:
			sendCouponPayment(phone);
			break;
		case 5:
			sendAccountPayment(phone);
			break;
		}
	}

	// Interface implementation
	@Override
	public void onSmsDeclined(int id) {
		// In high-score mode a declined SMS clears the flag and calls onStart with code 1, not a
		// failure. Otherwise the listener gets a type-1 failure with zero amount and null details.
		if (highScoreMode) {
			highScoreMode = false;
			if (highScoreCallback != null && highScoreData != null) {
				highScoreCallback.onStart(highScoreData, 1);
			}
		} else {
			if (listener != null) {
				listener.onPaymentFailed(1, phone, 1, null, 0, null, null, null);
			}
		}
	}

	@Override
	public void onSmsSent(int id, String number) {
		// The dialog cannot be cancelled, so the flag is cleared and success code 1 is reported
		// only when OK is pressed, through HighScoreAcceptListener.
		if (highScoreMode) {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
			dialogBuilder.setMessage("Lưu điểm cao thành công! Mời bạn xem kết quả trong hộp thư tin nhắn!");
			dialogBuilder.setCancelable(false);
			dialogBuilder.setPositiveButton("OK", new HighScoreAcceptListener(this));
			dialogBuilder.create().show();
		} else {
			// Without a listener the user only sees the success alert; nothing else is notified.
			if (listener == null) {
				// Default handling
				AlertDialog.Builder buider = new AlertDialog.Builder(context);
				buider.setMessage(smsSuccessMessage);
				buider.setNegativeButton(noLabel, null);
				AlertDialog alert = buider.create();
				alert.show();
			} else {
				// The second character of the number picks the amount: "6" gives 10000 down to "0"
				// giving 500. "7", an unknown character or text shorter than 2 chars keeps 15000.
				// For example "X3..." gives 3000.
				String factor = null;
				// trim makes a whitespace second character "", which matches no branch, so 15000
				// is kept.
				if (number != null && number.length() >= 2)
					factor = number.substring(1, 2).trim();
				int amount = 15000;
				if (factor != null && !"7".equals(factor)) {
					if ("6".equals(factor))
						amount = 10000;
					else if ("5".equals(factor))
						amount = 5000;
					else if ("4".equals(factor))
						amount = 4000;
					else if ("3".equals(factor))
						amount = 3000;
					else if ("2".equals(factor))
						amount = 2000;
					else if ("1".equals(factor))
						amount = 1000;
					else if ("0".equals(factor))
						amount = 500;
				}

				// Reported as type 1 with transaction id "Success" and status "SMS", the
				// destination number in the code slot, and the local amount, which shadows the
				// field.
				listener.onPaymentSuccess(1, phone, 1, "Success", amount, "SMS", number, description);
			}
		}
	}

	@Override
	public void onRetry(PaymentRequest request, int responseType, int error, String responseBody) {
	}

	/**
	 * Card success: responseType is forwarded as the listener's amount argument, and tel and
	 * transId pass through unchanged. Without a listener the alert shows the cardCommand text.
	 */
	@Override
	public void onSuccess(PaymentRequest request, int responseType, int tel, String transId) {
		if (listener == null) {
			// Default handling
			AlertDialog.Builder buider = new AlertDialog.Builder(context);
			buider.setMessage(cardCommand);
			buider.setNegativeButton(noLabel, null);
			buider.create().show();
		} else {
			listener.onPaymentSuccess(2, phone, tel, transId, responseType, null, null, null);
		}
	}

	/**
	 * A card timeout is reported as a type-2 failure with tel fixed at 1.
	 */
	@Override
	public void onTimeout(PaymentRequest request, int responseType, int tel, String transId) {
		if (listener != null) {
			listener.onPaymentFailed(2, phone, 1, null, 0, null, null, null);
		}
	}

	/**
	 * A card error reopens the option list instead of reporting a failure. Nothing appears if no
	 * options were built.
	 */
	@Override
	public void onError(PaymentRequest request, int responseType, int error, String errorMessage) {
		showPaymentOptions();
	}

	/**
	 * Coupon success goes to the listener as type 3 with status "COUPON" and tel fixed at 1.
	 */
	@Override
	public void onCouponSuccess(CouponTask task, int amount, int tel, String transId) {
		if (listener == null) {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
			dialogBuilder.setMessage(couponSuccessMessage);

			dialogBuilder.setNegativeButton(noLabel, null);
			AlertDialog dialog = dialogBuilder.create();
			dialog.show();
		} else {
			listener.onPaymentSuccess(3, phone, 1, transId, amount, "COUPON", null, null);
		}
	}

	/**
	 * The failure alert is shown whether or not a listener is set. The high-score callback also
	 * gets failure code 1 whenever callback and data are set, even when highScoreMode is false.
	 */
	@Override
	public void onCouponError(CouponTask task, int err, int tel, String msg) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setMessage(couponFailureMessage);
		dialogBuilder.setCancelable(false);
		dialogBuilder.setNegativeButton(noLabel, null);
		dialogBuilder.create().show();
		if (highScoreCallback != null && highScoreData != null) {
			highScoreCallback.onFailure(highScoreData, 1);
		}
	}

	// Coupon
	@Override
	public void onCouponDeclined(CouponTask task, int tel, int error, String responseBody) {
		// A declined coupon is reported as a type-3 failure with tel 0.
		if (listener != null) {
			listener.onPaymentFailed(3, phone, 0, null, 0, null, null, null);
		}
	}

	@Override
	public void onCouponCanceled(CouponTask task, int tel, int error, String responseBody) {
		// A cancelled coupon entry returns the user to the option list.
		showPaymentOptions();
	}

	/**
	 * Does nothing before buildPaymentOptions has found a channel. A tap is handled by
	 * ItemClickListener, which reads itemTypes at click time.
	 */
	public void showPaymentOptions() {
		if (itemTitles != null && itemTitles.length > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(payTitle);
			builder.setItems(itemTitles, new ItemClickListener(this));
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	@Override
	public void onSmsFailed(int id) {
		// The flag is left set here; HighScoreSmsRejectListener reports the failure once OK is pressed.
		if (highScoreMode) {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
			dialogBuilder.setMessage("Gửi điểm bằng tin nhắn thất bại!");
			dialogBuilder.setCancelable(false);
			dialogBuilder.setPositiveButton("OK", new HighScoreSmsRejectListener(this));
			dialogBuilder.create().show();
		} else {
			// Default handling
			AlertDialog.Builder buider = new AlertDialog.Builder(context);
			// Outside high-score mode the failure is only shown to the user; the payment listener
			// gets no call.
			buider.setMessage(smsFailureMessage);
			buider.setNegativeButton("OK", null);
			buider.create().show();
		}
	}

	@Override
	public void onSmsCanceled(int id) {
		// A cancelled SMS returns the user to the option list.
		showPaymentOptions();
	}

	/**
	 * Clearing the flag makes this SMS report to the payment listener. smsPayment must be
	 * non-null. With the default empty prefix the message is just smsCommand, shown with smsNumber
	 * and description.
	 */
	public void sendSmsPayment(String number) {
		highScoreMode = false;
		phone = number;
		String message = prefix + smsCommand;
		smsPayment.showConfirm(message, waitMessage, yesLabel, noLabel, smsNumber, description, 1, null, otherLabel);
	}

	public void sendCardPayment(String number) {
		phone = number;
		String message = cardCommand;

		// For example, prefix "A" and command "B" give "A<br>B"; a null or empty prefix leaves the
		// command alone.
		if (prefix != null && !"".equals(prefix)) {
			message = prefix + "<br>" + message;
		}

		cardPayment.open(this, message);
	}

	/**
	 * Clears the flag like the SMS path, then opens the account dialog with the amount field and
	 * serviceCode. accountPayment must be non-null.
	 */
	public void sendAccountPayment(String number) {
		highScoreMode = false;
		phone = number;
		String message = prefix + accountCommand;
		this.accountPayment.showConfirmFull(message, waitMessage, yesLabel, noLabel, amount, description, 1, null, otherLabel, this.serviceCode);
	}

	/**
	 * The coupon dialog reports back through this object's CouponCallback methods.
	 */
	public void sendCouponPayment(String number) {
		phone = number;
		String message = prefix + couponCommand;
		couponPayment.open(this, message);
	}

	/**
	 * Account success: in high-score mode it clears the flag and reports success code 3. Otherwise
	 * the listener gets type 5 with prize as the amount.
	 */
	@Override
	public void onSuccess(PaymentDialog dialog, int prize, int code, String result) {
		if (highScoreMode) {
			highScoreMode = false;
			if (highScoreCallback != null && highScoreData != null) {
				highScoreCallback.onSuccess(highScoreData, 3);
			}
		} else {
			if (listener == null) {
				AlertDialog.Builder buider = new AlertDialog.Builder(context);
				buider.setMessage(topUpSuccessMessage);
				buider.setNegativeButton(noLabel, null);
				AlertDialog alert = buider.create();
				alert.show();
			} else {
				listener.onPaymentSuccess(5, phone, 1, "Success", prize, null, null, description);
			}
		}
	}

	/**
	 * An account decline in high-score mode clears the flag and calls onStart with code 3.
	 * Otherwise the listener gets a type-5 failure.
	 */
	@Override
	public void onDecline(PaymentDialog dialog, int prize, int code, String result) {
		if (highScoreMode) {
			highScoreMode = false;
			if (highScoreCallback != null && highScoreData != null) {
				highScoreCallback.onStart(highScoreData, 3);
			}
		} else {
			if (listener != null) {
				listener.onPaymentFailed(5, phone, 1, null, 0, null, null, null);
			}
		}
	}

	@Override
	public void onNeutral(PaymentDialog dialog, int prize, int code, String result) {
		// The account dialog's neutral button leads back to the option list.
		showPaymentOptions();
	}

	/**
	 * In high-score mode the flag is cleared before the dialog, and failure code 3 is sent when OK
	 * is pressed. Otherwise the dialog always has "Đóng". It adds "Thanh toán khác" only when more
	 * than one option was built, which requires itemTitles to be set. It adds a card retry button
	 * when a card dialog exists.
	 */
	@Override
	public void onError(PaymentDialog dialog, int prize, int code, String result) {
		if (highScoreMode) {
			highScoreMode = false;
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
			dialogBuilder.setMessage("Gửi điểm thất bại!");
			dialogBuilder.setCancelable(false);
			dialogBuilder.setPositiveButton("OK", new HighScoreRejectListener(this));
			dialogBuilder.create().show();
		} else {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
			dialogBuilder.setMessage(topUpFailureMessage);
			dialogBuilder.setNegativeButton("Đóng", null);
			if (itemTitles.length > 1) {
				dialogBuilder.setNeutralButton("Thanh toán khác", new ShowOptionsClickListener(this));
			}
			if (cardPayment != null) {
				dialogBuilder.setPositiveButton("Thẻ cào", new CardRetryClickListener(this));
			}
			dialogBuilder.create().show();
		}
	}

	/**
	 * Starts the selected channel, or the first built one, again with the stored phone number.
	 */
	public void retryPayment() {
		payWithSelected(phone);
	}
}
