/*
 * Plain holder for one shop pack, filled tag by tag by ShopXmlHandler.
 */
package vn.calridor.app.funnyphoto.myshop;

public class ShopItem {

	
	public int packId;
	public String packName;
	public String description;
	public String presentedBy;
	public String bannerUrl;
	public int type;
	public int price;
	
	
	
	
	public ShopItem() {
		super();
	}
}
