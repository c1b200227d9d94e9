/*
 * Shows an alert dialog where the user types a six-character card code, checks the code locally,
 * and hands it to a CouponTask whose outcome comes back through this object's CouponCallback
 * methods. Callers must call setMessageIds, then buildDialog, then open. open replaces the
 * positive button's handler with a CardSubmitListener, so the dialog stays up while a request
 * runs. The failure count and last-attempt time are static, so the three-failure lock-out is
 * shared by every instance in the process. Results go to the listener given to open, or a default
 * message is shown when that listener is null.
 */
package vn.calridor.util.coupon;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Pattern;

import vn.calridor.util.network.NetworkUtils;

public class CardInputDialog implements android.content.DialogInterface.OnClickListener,
		CouponCallback {
	/**
	 * Shared by all instances; raised only for error codes 5 and 6, and reset to 0 on success or
	 * once the lock-out window has passed.
	 */
	private static int failedAttempts = 0;
	/**
	 * Epoch milliseconds of the last counted failure, success or reset; the lock-out window is
	 * measured from this value.
	 */
	private static long lastAttemptTime = 0;
	/**
	 * Both ids default to 0 and must be set through setMessageIds before buildDialog looks them up
	 * in the inflated layout.
	 */
	private int inputViewId;
	private int messageViewId;
	EditText inputField;
	private TextView messageView;
	/**
	 * Created by CardSubmitListener on the first valid submit and reused afterwards; it can still
	 * be null when the neutral or negative button forwards it to the listener.
	 */
	CouponTask couponTask;
	Context context;
	private ViewGroup parent;
	private AlertDialog dialog;
	private CouponCallback listener;
	private String positiveLabel = "Nạp thẻ";
	private String negativeLabel = "Không";
	private String neutralLabel = "Khác";
	/**
	 * Read only in open, where it sets whether the neutral button is visible.
	 */
	private boolean cancelEnabled = true;
	/**
	 * Stays null with the three-argument constructor unless setProductId is called; it goes
	 * unchanged into the request URL.
	 */
	String productId;
	private int layoutId;
	private String title = "Nạp thẻ qplay";
	private String messageText = "Vui lòng nhập mã số thẻ qplay";
	private String messagePrefix = "";
	String waitMessage = "Vui lòng đợi...";

	// Lock-out time in minutes after 3 failed attempts
	private static long MAX_DURATION = 30;

	public CardInputDialog(Context context, int layoutId, ViewGroup parent) {
		this(context, null, layoutId, parent);

	}

	public CardInputDialog(Context context, String productId, int layoutId,
			ViewGroup parent) {
		this.layoutId = layoutId;
		this.context = context;
		this.parent = parent;
		this.productId = productId;

	}

	/**
	 * Inflates with attachToRoot false so the AlertDialog owns the view; the text set on
	 * messageView here is later replaced by the message passed to open.
	 */
	public void buildDialog() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(layoutId, parent, false);
		this.messageView = (TextView) view.findViewById(messageViewId);
		this.inputField = (EditText) view.findViewById(inputViewId);
		this.inputField.setHint("Nhập mã số thẻ qplay.");
		messageView.setText(messagePrefix + messageText);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view);
		builder.setTitle(title);
		builder.setPositiveButton(positiveLabel, this);
		builder.setNegativeButton(negativeLabel, this);
		builder.setNeutralButton(neutralLabel, this);

		dialog = builder.create();

	}

	public void setMessageIds(int inputViewId, int messageViewId) {
		this.inputViewId = inputViewId;
		this.messageViewId = messageViewId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	/**
	 * Clears the lock-out state and closes the input dialog before reporting, so a retry after
	 * success starts with a clean count.
	 */
	@Override
	public void onCouponSuccess(CouponTask coupon, int val, int cardType,
			String description) {
		failedAttempts = 0;
		lastAttemptTime = System.currentTimeMillis();
		dialog.dismiss();
		if (listener == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage("Nạp thẻ thành công");
			builder.setNegativeButton("Đóng", null);
			AlertDialog alert = builder.create();
			alert.show();
		} else {
			listener.onCouponSuccess(coupon, val, cardType, description);
		}

	}


	/**
	 * Needs buildDialog first, because messageView and dialog are created there. The positive
	 * button exists only after show, and replacing its click listener stops the automatic dismiss,
	 * so the dialog stays open when validation fails.
	 */
	public void open(CouponCallback listener, String message) {
		this.listener = listener;

		messageView.setText(message);
		dialog.show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
				new CardSubmitListener(this));

		Button neutralButton = dialog
				.getButton(DialogInterface.BUTTON_NEUTRAL);
		// The neutral button is hidden once disableCancel has been called.
		if (neutralButton != null)
			neutralButton.setVisibility(cancelEnabled ? View.VISIBLE
					: View.GONE);
	}

	/**
	 * Only codes 5 and 6 count toward the lock-out, so network and server failures never lock the
	 * user out. Any code not listed leaves the message unset. The input dialog is not dismissed
	 * here, so the user can correct the code and submit again.
	 */
	@Override
	public void onCouponError(CouponTask coupon, int amount, int err_code,
			String description) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		switch (err_code) {
		case 0: // other error, message from server or exception
			builder.setMessage(description);
			break;
		case 6: // card already used
			builder.setMessage("Thẻ đã được sử dụng!");
			failedAttempts++;
			lastAttemptTime = System.currentTimeMillis();
			break;
		case 5: // card not found
			builder.setMessage("Thẻ không tồn tại hoặc đã được sử dụng!");
			failedAttempts++;
			lastAttemptTime = System.currentTimeMillis();
			break;
		case 3: // connection error
			builder.setMessage("Lỗi kết nối mạng, bạn hãy bật mạng internet lên (Wifi/3G/GPRS)!");
			break;
		case 2: // unknown host
			builder.setMessage("Lỗi server, mời bạn quay lại sau!");
			break;
		}

		builder.setNegativeButton("Đóng", null);

		builder.show();

	}

	/**
	 * Checks run in a fixed order: lock-out, network, empty input, length, then characters. The
	 * first failed check shows its alert and returns false.
	 */
	public boolean validateInput() {
		long currentTime = 0;
		String inputValue = this.inputField.getText().toString().trim();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setNegativeButton("Đóng", null);
		if (failedAttempts >= 3) {
			currentTime = System.currentTimeMillis();
			// Example: with MAX_DURATION 30 the window is 1,800,000 ms; if 125,000 ms have passed,
			// (1,800,000 − 125,000) / 1000 / 60 = 27 by integer division, plus 1 gives 28 minutes.
			// The +1 rounds up, so the message never shows 0 while the lock-out still holds.
			if (Math.abs(lastAttemptTime - currentTime) < MAX_DURATION * 60 * 1000) {
				long dur = (MAX_DURATION * 60 * 1000 - Math
						.abs(lastAttemptTime - currentTime)) / 1000 / 60 + 1;
				if (dur > MAX_DURATION)
					dur = MAX_DURATION;
				builder.setMessage("Bạn đã nhập sai 3 lần liên tiếp. Mời bạn quay lại sau "
						+ (dur > 0 ? dur : 1) + " phút!");
				builder.show();
				return false;
			} else {
				// The window has passed, so the user gets three new attempts.
				failedAttempts = 0;
				lastAttemptTime = System.currentTimeMillis();
			}
		}
		if (!NetworkUtils.isConnected(context)) {
			builder.setMessage("Không tìm thấy kết nối mạng! Bạn hãy bật mạng Internet lên (Wifi/3G/GPRS)!");
			builder.show();
			return false;
		}
		// Because of the trim above, input made only of whitespace counts as empty.
		if (inputValue == null || "".equals(inputValue)) {
			builder.setMessage("Bạn phải nhập mã số thẻ qplay!");
			builder.show();
			return false;
		}

		if (inputValue.length() != 6) {
			builder.setMessage("Mã số thẻ qplay phải dài 6 ký tự!");
			builder.show();
			return false;
		}
		// The length is already known to be 6, so this accepts exactly six ASCII letters or
		// digits; lowercase passes because CouponTask upper-cases the code before sending.
		if (!Pattern.matches("^[A-Za-z0-9]*$", inputValue)) {
			builder.setMessage("Mã số qplay phải là dạng ký tự hoặc chữ số (0-9, A-Z)!");
			builder.show();
			return false;
		}
		return true;
	}

	public void disableCancel() {
		this.cancelEnabled = false;
	}

	/**
	 * Left empty; declines from this dialog's own buttons are forwarded to the outer listener in
	 * onClick.
	 */
	@Override
	public void onCouponDeclined(CouponTask task, int amount,
			int code, String description) {

	}

	/**
	 * Left empty for the same reason as onCouponDeclined.
	 */
	@Override
	public void onCouponCanceled(CouponTask task, int amount, int code,
			String description) {

	}

	/**
	 * Neutral maps to onCouponCanceled and negative to onCouponDeclined, each with amount 0 and
	 * code 1; AlertDialog dismisses itself after these clicks. Once open has run, positive clicks
	 * go to CardSubmitListener and never reach this method.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_NEUTRAL: {
			if (listener != null)
				listener.onCouponCanceled(couponTask, 0, 1, null);
			break;
		}
		case DialogInterface.BUTTON_NEGATIVE: {
			if (listener != null)
				listener.onCouponDeclined(couponTask, 0, 1, null);
			break;
		}

		default:
			break;
		}

	}
}
