/*
 * Game activity built on AndEngine that shows the shop's home screen: a full-screen background and
 * two category buttons, with an ad banner laid over the render view. b() loads the background and
 * button images into three textures. d() registers a SceneStartCallback that later calls
 * createScene and passes the built scene to f().a. k() builds the content view. Any touch up on
 * the scene calls b(0) on both buttons.
 */
package vn.calridor.app.funnyphoto.myshop;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import org.anddev.andengine.d.c_2;
import org.anddev.andengine.opengl.c.a.a.a_2;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class MainShop extends BaseGameActivity implements org.anddev.andengine.d.c.d {
	/**
	 * This fixed 480 by 800 size is used for the camera in a() and for the background sprite in
	 * createScene.
	 */
	public static int screenWidth = 480;
	public static int screenHeight = 800;
	public org.anddev.andengine.d.c.b scene;
	private a_2 shopTexture;
	private org.anddev.andengine.opengl.c.c.b shopTextureRegion;
	org.anddev.andengine.d.e.d background;
	
	private a_2 stampTexture;
	private org.anddev.andengine.opengl.c.c.d stampRegion;
	org.anddev.andengine.d.e.a stampButton;
	
	private a_2 frameTexture;
	private org.anddev.andengine.opengl.c.c.d frameRegion;
	org.anddev.andengine.d.e.a frameButton;
	
	private org.anddev.andengine.c.a.a_2 camera;

	@Override
	public org.anddev.andengine.c.a_2 a() {
		// The camera covers the whole screenWidth by screenHeight area from the origin; the engine
		// options take it together with PORTRAIT.
		this.camera = new org.anddev.andengine.c.a.a_2(0.0F, 0.0F, screenWidth, screenHeight);

		org.anddev.andengine.c.c.a_2 engineOptions = new org.anddev.andengine.c.c.a_2(true,
				org.anddev.andengine.c.c.b.PORTRAIT, new org.anddev.andengine.c.c.a.b(),
				this.camera);
		return new org.anddev.andengine.c.a_2(engineOptions);
	}

	@Override
	public boolean a(org.anddev.andengine.d.c.b pScene, org.anddev.andengine.e.a.a_2 pSceneTouchEvent) {
		// Any touch up calls b(0) on both buttons, the same call the buttons make for themselves;
		// both fields stay null until createScene has run.
		if (pSceneTouchEvent.e() == MotionEvent.ACTION_UP) {
			this.stampButton.b(0);
			this.frameButton.b(0);
		}
		return true;

	}

	@Override
	public void b() {
		org.anddev.andengine.opengl.c.a.a.b.a("gfx/BackGround/");
		// Each texture gets one image: shop.jpg for the background region, then stampbtn.png and
		// framebtn.png for the two buttons; createScene uses these regions, so this must run
		// before it.
		this.shopTexture = new a_2(512, 1024, org.anddev.andengine.opengl.c.f.f);
		this.shopTextureRegion = org.anddev.andengine.opengl.c.a.a.b.a(this.shopTexture, this, "shop.jpg",
				0, 0);
		this.stampTexture = new a_2(1024, 128, org.anddev.andengine.opengl.c.f.f);
		this.stampRegion = org.anddev.andengine.opengl.c.a.a.b.a(this.stampTexture, this, "stampbtn.png",
				0, 0, 2, 1);
		this.frameTexture = new a_2(1024, 128, org.anddev.andengine.opengl.c.f.f);
		this.frameRegion = org.anddev.andengine.opengl.c.a.a.b.a(this.frameTexture, this, "framebtn.png",
				0, 0, 2, 1);
		
		a.h().a(this.shopTexture,this.stampTexture,this.frameTexture);

	}

	@Override
	public org.anddev.andengine.d.c.b c() {
		org.anddev.andengine.d.c.b loadingScene = new org.anddev.andengine.d.c.b();
		loadingScene.a(new org.anddev.andengine.d.c.a.b(100.0F, 100.0F, 100.0F, 100.0F));
		return loadingScene;
	}

	@Override
	public void d() {
		a.a(new org.anddev.andengine.c.b.b.b(0.01F, new SceneStartCallback(this)));
	}

	@Override
	protected void k() {
		//using AdMob
		FrameLayout frame = new FrameLayout(this);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, 
				FrameLayout.LayoutParams.FILL_PARENT);
		// Banner ad from the Google Ads library; the request below marks the emulator as a test
		// device.
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		adView.refreshDrawableState();
		adView.setVisibility(View.VISIBLE);
		FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, 
				FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.LEFT);
		// Converts 0 dip to pixels, which is 0 on any display, so topMargin is 0 / 2 = 0 and the
		// banner sits at the very top.
		int topPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()); 
		adLayoutParams.topMargin = topPadding/2;

		AdRequest request = new AdRequest();
		request.addTestDevice(AdRequest.TEST_EMULATOR);
		adView.loadAd(request);
		
		this.b_3 = new RenderSurfaceView(this);
		this.b_3.a(this.a);
		FrameLayout.LayoutParams surfaceLayoutParams = new 
				FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) super.l());
		// The render view is added first and the ad second, because a FrameLayout draws later
		// children on top, which keeps the banner visible over the game.
		frame.addView(this.b_3, surfaceLayoutParams);
		frame.addView(adView, adLayoutParams);
		setContentView(frame, layoutParams);
	}

	/**
	 * Builds a fresh scene on each call and overwrites the scene, background and both button
	 * fields; SceneStartCallback reads scene right after this returns.
	 */
	public org.anddev.andengine.d.c.b createScene() {
		this.scene = new org.anddev.andengine.d.c.b();
		
		this.background = new org.anddev.andengine.d.e.d(0f,0f,screenWidth,screenHeight,this.shopTextureRegion);
		scene.a(new org.anddev.andengine.d.c.a.e(background));
				
		this.scene.z();
		this.scene.a(this);

		this.scene.b(true);
		// Buttons sit at x 100, at y 500 and y 600, and each is passed to both scene.b and
		// scene.a.
		this.stampButton = new StampCategoryButton(this, 100, 500, this.stampRegion);
		this.scene.b((c_2) this.stampButton);
		this.scene.a((org.anddev.andengine.d.c.e) this.stampButton);
		this.frameButton = new FrameCategoryButton(this, 100, 600, this.frameRegion);
		this.scene.b((c_2) this.frameButton);
		this.scene.a((org.anddev.andengine.d.c.e) this.frameButton);
		return this.scene;
	}
	
	@Override
	protected void onDestroy() {
		System.gc();
		Runtime.getRuntime().gc();
		
		super.onDestroy();
	}


	

}
