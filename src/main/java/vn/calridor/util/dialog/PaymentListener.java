package vn.calridor.util.dialog;

/**
 * Receives payment results: onPaymentSuccess for a payment that went through, onPaymentFailed for a
 * decline or cancel; paymentType uses the codes noted under each method.
 */
public interface PaymentListener {
	public void onPaymentFailed(int paymentType, String number, int tel, String transId, int amount, String status, String code, String description);
	// paymentType: 1 = SMS, 2 = CARD, 3 = COUPON, 5 = ACCOUNT

	public void onPaymentSuccess(int paymentType, String number, int tel, String transId, int amount, String status, String code, String description);
	// paymentType: 1 = SMS, 2 = CARD, 3 = COUPON, 5 = ACCOUNT
}
