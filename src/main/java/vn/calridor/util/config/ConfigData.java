/*
 * Plain holder for parsed config values; discountThresholds[i] pairs with discountValues[i], and
 * both are cut from discountPoint.
 */
package vn.calridor.util.config;

public class ConfigData {
	public String resultMessage;
	
	public int versionCode = 0;
	public boolean versionForceUpdate = false;
	public String marketLink;
	public String qplayLink;
	
	public String discountPoint;
	public String discountDescription;
	public int[] discountValues;
	public int[] discountThresholds;
	public int unitPrice;
	public String errorMessage;
}
