/*
 * Drives a charge confirmation. showConfirmFull stores the amount, description and number, then
 * shows a non-cancelable alert whose positive button is rewired to SubmitClickListener; that
 * listener shows the progress box and starts a ChargeRequest with this object as its HttpListener.
 * The reply arrives through onSuccess or onFailure, which close the progress box, clear both flags
 * and forward to the ChargeListener. Together, busy and submitted block a second confirm or a
 * second charge while one is under way.
 */
package vn.calridor.util.billing;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import vn.calridor.util.http.HttpListener;

public class PaymentDialog implements HttpListener {
	AlertDialog dialog;
	ProgressDialog progressDialog;
	ChargeListener resultListener;

	Context context;
	String description;
	private String appKey;
	private String imei;
	int prize;
	String msisdn;

	/**
	 * busy is set when a confirm is shown and cleared by a cancel or neutral button or by a reply;
	 * submitted is set once a charge is sent and cleared by a reply.
	 */
	boolean busy = false;
	boolean submitted = false;

	private int extraCode = 0;
	private String message;
	private String pendingText = "";
	private DialogInterface.OnClickListener buttonListener;

	boolean dismissOnClick = true;
	private boolean allowNeutral = true;

	public PaymentDialog(Context context, ChargeListener resultListener,
			String appKey, String imei) {
		this.context = context;
		this.resultListener = resultListener;
		this.appKey = appKey;
		this.imei = imei;
		// Default amount, used until a confirm supplies its own.
		prize = 15000;
		buttonListener = new DialogClickListener(this);
	}

	/*
	 * Hien thi dialog cho noi dung
	 */
	public void showConfirm(String text, String waitMessage, String okText,
			String cancelText, int prize, String description, int extraCode,
			String msisdn) {
		this.showConfirmFull(text, waitMessage, okText, cancelText, prize, description,
				extraCode, null, null, msisdn);
	}

	public void showConfirmFull(String text, String waitMessage, String posText,
			String cancelText, int prize, String description, int extraCode,
			String title, String neutralText, String msisdn) {
		// Returns without any callback when a confirm or charge is already in progress, so an
		// ignored call leaves the earlier state untouched.
		if (busy || submitted || context == null || buttonListener == null) {
			return;
		}
		busy = true;
		this.description = description;
		this.prize = prize;
		message = waitMessage;
		this.extraCode = extraCode;
		this.msisdn = msisdn;

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(text);
		builder.setPositiveButton(posText, buttonListener);
		builder.setNegativeButton(cancelText, buttonListener);
		// The neutral button is added only when a label is given and disableNeutral has not been
		// called first.
		if (neutralText != null && allowNeutral) {
			builder.setNeutralButton(neutralText, buttonListener);
		}
		if (title != null) {
			builder.setTitle(title);
		}

		builder.setCancelable(false);
		dialog = builder.create();
		dialog.show();
		// The button exists only after show. Setting a view listener on it replaces the alert's
		// own close-on-click, which leaves closing to dismissOnClick.
		dialog.getButton(AlertDialog.BUTTON1).setOnClickListener(
				new SubmitClickListener(this));
	}

	public void hideProgress() {
		if (progressDialog != null) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Replaces any earlier box with a non-cancelable indeterminate one but does not show it;
	 * callers show it afterwards, as SubmitClickListener does.
	 */
	protected void showProgress() {
		hideProgress();
		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(false);
		progressDialog.setTitle(null);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage(message);
		progressDialog.setOnKeyListener(new DialogKeyListener(
				this));
	}

	public void setResultListener(ChargeListener resultListener) {
		this.resultListener = resultListener;
	}

	public void setDismissOnClick(boolean dismissOnClick) {
		this.dismissOnClick = dismissOnClick;
	}

	@Override
	public void onSuccess(int id, int code, String result) {
		// A reply is handled only while the progress box exists, so a reply arriving after
		// hideProgress is ignored.
		if (progressDialog != null) {
			hideProgress();
			submitted = false;
			busy = false;
			// The confirm is closed here as well, for the case where dismissOnClick was off and it
			// is still open.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			resultListener.onSuccess(this, prize, 1, result);
		}
	}

	@Override
	public void onFailure(int id, int code, String result) {
		if (progressDialog != null) {
			hideProgress();
			submitted = false;
			busy = false;
			// Unlike the success path, the confirm dialog is left as it is and the amount reported
			// is 0.
			resultListener.onError(this, 0, 1, result);
		}
	}
	
	public void disableNeutral() {
		this.allowNeutral = false;
	}
}
