/*
 * Runs one premium-SMS payment round at a time. showConfirm sets busy and shows the dialog; Cancel
 * and Other end the round through SmsButtonListener, while OK goes to SendClickListener, which
 * sets submitted and calls send. send shows a progress dialog and submits the SMS, and onSent,
 * reached from SentReceiver or from a thrown exception, closes the progress dialog, clears both
 * flags and reports the outcome.
 */
package vn.calridor.util.sms;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

/**
 * Confirm dialog for a premium SMS: on OK the body is sent to the number with SmsManager and the
 * send result comes back through SentReceiver, which is registered by resume() and removed by
 * pause().
 */
public class SmsPayment {
	static final String ACTION_SENT = "vn.calridor.util.sms.SMS_SENT";

	AlertDialog dialog;
	ProgressDialog progressDialog;
	SmsPaymentListener resultListener;

	Context context;
	private String appKey;
	private String imei;
	String number;
	String body;
	int id;

	/**
	 * True from showConfirm until a button or a send result ends the round; while it is set,
	 * further showConfirm calls are ignored.
	 */
	boolean busy = false;
	/**
	 * Set by the first OK click and cleared only in onSent, so repeated clicks send one SMS.
	 */
	boolean submitted = false;

	private String message;
	private DialogInterface.OnClickListener buttonListener;
	private SentReceiver sentReceiver;

	boolean dismissOnClick = true;
	/**
	 * Read only while showConfirm builds the dialog, so hideOtherButton affects later dialogs, not
	 * one already showing.
	 */
	private boolean allowOther = true;

	public SmsPayment(Context context, SmsPaymentListener resultListener,
			String appKey, String imei) {
		this.context = context;
		this.resultListener = resultListener;
		this.appKey = appKey;
		this.imei = imei;
		buttonListener = new SmsButtonListener(this);
	}

	public void showConfirm(String text, String waitMessage, String okText,
			String cancelText, String number, String body, int id,
			String title, String otherText) {
		if (busy || submitted || context == null) {
			return;
		}
		busy = true;
		this.number = number;
		this.body = body;
		this.id = id;
		message = waitMessage;

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(text);
		builder.setPositiveButton(okText, buttonListener);
		builder.setNegativeButton(cancelText, buttonListener);
		if (otherText != null && allowOther) {
			builder.setNeutralButton(otherText, buttonListener);
		}
		if (title != null) {
			builder.setTitle(title);
		}

		// Back can't close the dialog, so the round ends only through its buttons.
		builder.setCancelable(false);
		dialog = builder.create();
		dialog.show();
		// Buttons exist only after show(). Replacing the view listener stops OK from dismissing
		// the dialog by itself, and positive clicks no longer reach buttonListener.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
				new SendClickListener(this));
	}

	void send() {
		// Any earlier progress dialog is closed first so that only one is on screen.
		hideProgress();
		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage(message);
		progressDialog.show();
		// The request code is the payment id, and setPackage limits the broadcast to this app's
		// package.
		PendingIntent sent = PendingIntent.getBroadcast(context, id,
				new Intent(ACTION_SENT).setPackage(context.getPackageName()), 0);
		try {
			SmsManager.getDefault().sendTextMessage(number, null, body, sent, null);
		} catch (RuntimeException e) {
			// An exception thrown on submit is reported like a failed send result and closes the
			// progress dialog at once.
			onSent(false);
		}
	}

	/** Called with the send result; does nothing when no SMS is waiting for one. */
	void onSent(boolean ok) {
		// hideProgress sets progressDialog to null, so a second result for the same send is
		// ignored.
		if (progressDialog != null) {
			hideProgress();
			submitted = false;
			busy = false;
			if (ok) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				resultListener.onSmsSent(id, number);
			} else {
				resultListener.onSmsFailed(id);
			}
		}
	}

	public void hideProgress() {
		if (progressDialog != null) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public void setResultListener(SmsPaymentListener resultListener) {
		this.resultListener = resultListener;
	}

	public void setDismissOnClick(boolean dismissOnClick) {
		this.dismissOnClick = dismissOnClick;
	}

	public void hideOtherButton() {
		this.allowOther = false;
	}

	public void resume() {
		if (sentReceiver == null) {
			sentReceiver = new SentReceiver(this);
			context.registerReceiver(sentReceiver, new IntentFilter(ACTION_SENT));
		}
	}

	public void pause() {
		if (sentReceiver != null) {
			context.unregisterReceiver(sentReceiver);
			sentReceiver = null;
		}
	}
}
