/*
 * Result hooks for a PaymentRequest, run on the thread that built the request; PaymentHandler
 * calls onSuccess and onError.
 */
package vn.calridor.util.payment;

public interface PaymentCallback {
	public void onSuccess(final PaymentRequest request, int transactionId, int errorCode, String message);
	public void onError(final PaymentRequest request, int transactionId, int errorCode, String message);
	public void onTimeout(final PaymentRequest request, int transactionId, int errorCode, String message);
	public void onRetry(final PaymentRequest request, int transactionId, int errorCode, String message);	
}
