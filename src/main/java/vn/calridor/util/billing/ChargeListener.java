/*
 * Callbacks through which PaymentDialog and its button listener report each way a charge
 * confirmation can end, passing the dialog, an amount and a status code.
 */
package vn.calridor.util.billing;

public interface ChargeListener {
	public void onSuccess(PaymentDialog paymentDialog, int prize, int code, String result);
	public void onError(PaymentDialog paymentDialog, int prize, int code, String result);
	public void onNeutral(PaymentDialog paymentDialog, int prize, int code, String result);
	public void onDecline(PaymentDialog paymentDialog, int prize, int code, String result);
}
