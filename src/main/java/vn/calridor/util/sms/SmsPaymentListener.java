/*
 * Callbacks through which SmsPayment reports how a payment round ended, each carrying the id given
 * to showConfirm.
 */
package vn.calridor.util.sms;

public interface SmsPaymentListener {
	/** The user declined the SMS ("Không"). */
	public void onSmsDeclined(int id);

	/** The SMS was sent; number is the number it went to. */
	public void onSmsSent(int id, String number);

	/**
	 * Called when sending threw or the sent result was not RESULT_OK.
	 */
	public void onSmsFailed(int id);

	/** The user asked for another payment method ("Khác"). */
	public void onSmsCanceled(int id);
}
