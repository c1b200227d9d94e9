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

	  Intent i = new Intent(shop, ListDemoShop.class);
      Bundle bu = new Bundle();
      bu.putInt("pid", item.packId);
      bu.putInt("type", item.type);
      bu.putInt("price", item.price);
      i.putExtras(bu); 
      shop.startActivity(i);
	  }

}
