/*
 * Shop button that, on touch down, passes 1 to b on the shop's stampButton. On touch up it starts
 * ListItemShop with an int extra "type" of 0, and every event still goes on to the superclass.
 */
package vn.calridor.app.funnyphoto.myshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import org.anddev.andengine.e.a.a_2;

class StampCategoryButton extends org.anddev.andengine.d.e.a{

	final MainShop shop;
	 
	StampCategoryButton(MainShop shop,float pX, float pY, org.anddev.andengine.opengl.c.c.d pTextureRegion)
	{
		super(pX, pY, pTextureRegion);	
		this.shop = shop;
	}
		
	@Override
	public boolean a(a_2 pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		 if(pSceneTouchEvent.e() == MotionEvent.ACTION_DOWN) {
				this.shop.stampButton.b(1);
				
		 }
				else if(pSceneTouchEvent.e() == MotionEvent.ACTION_UP)
				{
					Intent intent = new Intent(this.shop, ListItemShop.class);
                    Bundle extras = new Bundle();
                    // This stamp button sends the value 0; the extra is packed in its own Bundle
                    // and added with putExtras.
                    extras.putInt("type", 0);
                    intent.putExtras(extras); 
                    this.shop.startActivity(intent);

		 }
		
		return super.a(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	
		
}
