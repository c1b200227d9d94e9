/*
 * Opens ListDemoShop for one ShopItem from the ListItemShop list, passing its packId, type and
 * price as intent extras.
 */
package vn.calridor.app.funnyphoto.myshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ItemClickListener implements View.OnClickListener{
	 final ListItemShop shop;
	 private final ShopItem item;
	 
	  ItemClickListener(ListItemShop activity, ShopItem item) {
	    this.shop = activity;
	    this.item = item;
	  }
	  
	  public void onClick(View view) {

	  Intent intent = new Intent(shop, ListDemoShop.class);
      Bundle extras = new Bundle();
      // ListDemoShop reads "pid" and "type" back into its packId and shopType.
      extras.putInt("pid", item.packId);
      extras.putInt("type", item.type);
      extras.putInt("price", item.price);
      intent.putExtras(extras); 
      shop.startActivity(intent);
	  }

}
