package vn.calridor.util.dialog;

/**
 * Receives payment results; paymentType uses the codes noted under each method.
 */
public interface PaymentListener {
	public void onSuccess(int paymentType, String number, int tel, String transId, int amount, String status, String code, String description);
	// paymentType: 1 = SMS, 2 = CARD, 3 = COUPON, 5 = ACCOUNT

	public void onFailure(int paymentType, String number, int tel, String transId, int amount, String status, String code, String description);
	// paymentType: 1 = SMS, 2 = CARD, 3 = COUPON, 5 = ACCOUNT
}
