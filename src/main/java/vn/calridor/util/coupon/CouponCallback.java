/*
 * Receives the outcome of a card request and of the input dialog's other buttons.
 * CouponTaskHandler calls the success and error methods on the thread whose looper its handler
 * uses. CardInputDialog both implements this interface and forwards the calls to an outer
 * listener.
 */
package vn.calridor.util.coupon;

/**
 * In the shown callers, cardType is always 1, error amounts are always 0, and declines and cancels
 * always pass code 1.
 */
public interface CouponCallback {
	/**
	 * Called when a coupon request has succeeded.
	 *
	 * @param coupon The CouponTask
	 * @param val The value returned by the server
	 * @param cardType Card Type
	 * @param description The description returned by the server
	 */
	public void onCouponSuccess(CouponTask coupon, int val, int cardType, String description);

	/**
	 * Called when a coupon request has failed.
	 *
	 * @param coupon The CouponTask
	 * @param amount The amount
	 * @param errorCode The error code
	 * @param description The error description
	 */
	public void onCouponError(CouponTask coupon, int amount, int errorCode, String description);

	/**
	 * Called when user clicks the negative (No) button
	 */
	public void onCouponDeclined(CouponTask coupon, int amount, int code, String description);


	/**
	 * Called when user clicks the neutral (Other) button
	 */
	public void onCouponCanceled(CouponTask coupon, int amount, int code, String description);

}
