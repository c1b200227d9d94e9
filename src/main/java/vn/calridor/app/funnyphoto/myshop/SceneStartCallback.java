/*
 * Timer callback registered by MainShop.d(); it calls createScene first, because f().a then reads
 * shop.scene, which only createScene sets.
 */
package vn.calridor.app.funnyphoto.myshop;

class SceneStartCallback implements org.anddev.andengine.c.b.b.a  {

	final MainShop shop;
	
	SceneStartCallback(MainShop activity) {
		super();
		
		this.shop = activity;
	}
	
	@Override
	public void a(org.anddev.andengine.c.b.b.b timerHandler) 
	{
		shop.f().b(timerHandler);
		shop.createScene();
		shop.f().a(shop.scene);
		
		
	}

}
