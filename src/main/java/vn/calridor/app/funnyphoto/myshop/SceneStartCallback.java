package vn.calridor.app.funnyphoto.myshop;

class SceneStartCallback implements org.anddev.andengine.c.b.b.a  {

	final MainShop shop;
	
	SceneStartCallback(MainShop activity) {
		super();
		
		this.shop = activity;
	}
	
	@Override
	public void a(org.anddev.andengine.c.b.b.b paramanonymoustimerhandler) 
	{
		shop.f().b(paramanonymoustimerhandler);
		shop.createScene();
		shop.f().a(shop.scene);
		
		
	}

}
