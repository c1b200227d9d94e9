package vn.calridor.util.sms;

public interface SmsPaymentListener {
	/** The user declined the SMS ("Không"). */
	public void onSmsDelivered(int id);

	/** The SMS was sent; text is the number it went to. */
	public void onSmsReceived(int id, String text);

	public void onSmsFailed(int id);

	/** The user asked for another payment method ("Khác"). */
	public void onSmsCanceled(int id);
}
