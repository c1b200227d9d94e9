/*
 * Holds the text of the error, description and value elements that CouponXmlHandler copies from a
 * response; a field stays null when its element is absent.
 */
package vn.calridor.util.coupon;

public class CouponResult {
	public String description;
	public String value;
	public String error;

}
