/*
 * Runs the main menu: it builds a 480 by 800 portrait scene with a background, seven sprite-pack
 * buttons and an animated logo, hosts it under an ad banner, and hands picked or captured photos
 * to NewBitmapLoaded through its static fields. A trial and purchase state is kept in a
 * PurchaseStore under "pay". checkTrial moves it from 0 to 1 to 2, and onPaymentSuccess sets it to
 * 3. onCreate creates prefs and the payment helper, so checkTrial and onPaymentSuccess depend on
 * it having run first.
 */
package vn.calridor.app.funnyphoto;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.anddev.andengine.d.c_2;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;

import vn.calridor.app.funnyphoto.sprite.SpriteSheet;
import vn.calridor.util.dialog.PaymentListener;
import vn.calridor.util.dialog.ProgressPaymentManager;
import vn.calridor.util.overlay.AppConfig;
import vn.calridor.util.crypto.CipherDataException;
import vn.calridor.util.crypto.PurchaseStore;

public class FunnyphotoActivity extends BaseGameActivity implements org.anddev.andengine.d.c.d,PaymentListener   {
	/**
	 * Design width of the scene; onCreate rescales screenHeight against it so the height keeps the
	 * physical display's aspect ratio.
	 */
	public static int screenWidth = 480;
    public static int screenHeight = 800; 
	public static String adrKey = "FUNNYPHOTOADR";
	/**
	 * Created in onCreate by getPrefs; checkTrial and onPaymentSuccess read and write its "pay",
	 * "time" and "money" entries.
	 */
	PurchaseStore prefs;
	public org.anddev.andengine.d.c.b scene;
    org.anddev.andengine.d.e.d background ;
    org.anddev.andengine.d.e.a cameraButton,galleryButton,profileButton,shareButton,downloadButton,exitButton,aboutButton;
    org.anddev.andengine.d.e.d logoSprite;
    SpriteSheet packLoader;
    Handler handler = new Handler();
    /**
     * Logo effect passed to logoSprite in createScene: k wraps two h halves, each pairing j(0.25,
     * from, to) with i(0.25, from, to); the second half reverses the first half's values (1.0 to
     * 0.8 then 0.8 to 1.0, -10 to 10 then 10 to -10), so it ends on the values it started from.
     */
    final org.anddev.andengine.d.a.e shapeEffect = new org.anddev.andengine.d.a.e(null, -1, null, new org.anddev.andengine.d.a.k(new org.anddev.andengine.d.a.h(new org.anddev.andengine.d.a.j(0.25f,1.0f,0.8f),new org.anddev.andengine.d.a.i(0.25f,-10.0f,10.0f)), new org.anddev.andengine.d.a.h(new org.anddev.andengine.d.a.j(0.25f,0.8f,1.0f),new org.anddev.andengine.d.a.i(0.25f,10.0f,-10.0f))));
    AppConfig appInfo;
    /**
     * Parses oldDate with the same ddMMyyyyHHmmss pattern checkTrial writes, divides the
     * millisecond gap to now by 86,400,000 and takes the absolute value, so only whole days count;
     * for example, a gap of 36 hours gives 1 and a gap of 23 hours gives 0.
     */
    private long daysSince(String oldDate){
		 Calendar oldTime = new GregorianCalendar();  
		 Calendar newTime = Calendar.getInstance();  
		 SimpleDateFormat d = new SimpleDateFormat("ddMMyyyyHHmmss");
		 Date d1 = null;
		try {
			d1 = d.parse(oldDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		 oldTime.setTime(d1);
	     long elapsedTime = 0;
		  elapsedTime =Math.abs( (oldTime.getTime().getTime() - newTime.getTime().getTime()) / (1000 * 60 * 60 * 24));
		 
		 return elapsedTime;
	 }
	 
	 /**
	  * Builds a new PurchaseStore on every call, with the same fixed arguments each time.
	  */
	 public static PurchaseStore getPrefs(Context context) {
		 return new PurchaseStore(context, "vn.calridor.app.funnyphoto", "numOfGame", 1);
	 }
	 
	 Uri photoUri;
	   /**
	    * Deletes children depth-first and then path itself, returning only the result of that
	    * final delete; failed child deletes are ignored. When listFiles gives null, as it does for
	    * a plain file, it returns true without deleting anything, and a path that does not exist
	    * returns the result of delete, which is false.
	    */
	   private boolean deleteRecursive(File path) {
	        if (path.exists()) {
	            File[] files = path.listFiles();
	            if (files == null) {
	                return true;
	            }
	            for (int i = 0; i < files.length; i++) {
	                if (files[i].isDirectory()) {
	                    deleteRecursive(files[i]);
	                }
	                else {
	                    files[i].delete();
	                }
	            }
	        }
	        return(path.delete());
	    }
	 
	 /**
	  * Reads key with default false; a CipherDataException is printed and also yields false.
	  */
	 public static boolean getBoolean(PurchaseStore prefs, String key) {
	  boolean bool = false;
	  try {
	   bool = prefs.getBoolean(key, false);
	  } catch (CipherDataException e1) {
	   e1.printStackTrace();
	  }
	  return bool;
	  
	 }
	 
	 /**
	  * Shows card as the message; the positive button gets DismissShareDialogListener and the
	  * negative button gets BuyAppClickListener, so the buy action sits in the negative slot.
	  */
	 private void showPaymentDialog(String card) {
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setMessage(card);
	        builder.setPositiveButton("Không", new DismissShareDialogListener(this));
	        builder.setNegativeButton("OK", new BuyAppClickListener(this));
	        builder.show();
	    }
	 
	 /**
	  * Advances the trial state under "pay". At 0 it records the current time under "time" and
	  * moves to 1. At 1 it moves to 2 and shows the payment dialog once daysSince reports at least
	  * one whole day. At 2 it shows the dialog on every call, and any other value, such as the 3
	  * set on purchase, does nothing.
	  */
	 final void checkTrial(){
		 int numOfGame = 0;
		 try {
			 // A failed read leaves numOfGame at 0, which restarts the trial and overwrites the
			 // stored time.
			 numOfGame	= prefs.getInt("pay", 0);
		} catch (CipherDataException e) {
			e.printStackTrace();
		}
		  if (numOfGame == 0) {
			   Calendar oldTime = Calendar.getInstance();
		       SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyyHHmmss");
		       prefs.putString("time", "" + dateFormat.format(oldTime.getTime()));
		       prefs.putInt("pay",1);
		  }
		  else if (numOfGame == 1) {
		   long days = 0;
		   // Fallback used only when the stored string cannot be read; it goes through the same
		   // parse in daysSince.
		   String oldDate = "12172012130800";
		   try {
			 oldDate = prefs.getString("time", "12172012130800");
		} catch (CipherDataException e) {
			e.printStackTrace();
		}
		   days = daysSince(oldDate);
		   Log.e("time between", ""+days);
		    // Example: a time stored 30 hours ago gives days 1, so the state moves to 2 and the
		    // dialog opens.
		    if (days >= 1) {
		    	prefs.putInt("pay", 2);
		    	String card = "\u0110a\u0303 h\u00ea\u0301t ha\u0323n du\u0300ng th\u01b0\u0309.Ba\u0323n co\u0301 mu\u00f4\u0301n tra\u0309 phi\u0301 \u0111\u00ea\u0309 s\u01b0\u0309 du\u0323ng \u0111\u00e2\u0300y \u0111u\u0309 ch\u01b0\u0301c n\u0103ng cu\u0309a \u01b0\u0301ng du\u0323ng kh\u00f4ng";
		    	showPaymentDialog(card);
		    }
		   
		  }
		  else if (numOfGame==2) {
			  String card = "\u0110a\u0303 h\u00ea\u0301t ha\u0323n du\u0300ng th\u01b0\u0309.Ba\u0323n co\u0301 mu\u00f4\u0301n tra\u0309 phi\u0301 \u0111\u00ea\u0309 s\u01b0\u0309 du\u0323ng  \u0111\u00e2\u0300y \u0111u\u0309 ch\u01b0\u0301c n\u0103ng cu\u0309a \u01b0\u0301ng du\u0323ng kh\u00f4ng";
		    	 showPaymentDialog(card);
		  }
		 }
	    
    /**
     * Show about dialog
     */
    private void showAboutDialog() {
        // The neutral button leads to OtherOptionClickListener and the negative button to
        // DismissAboutDialogListener; all texts come from string resources.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.message_title));
        builder.setMessage(getResources().getString(R.string.message_about));
        builder.setNeutralButton(getResources().getString(R.string.LS_OTHER_GAME), new OtherOptionClickListener(this));
        builder.setNegativeButton(getResources().getString(R.string.LS_CLOSE), new DismissAboutDialogListener(this));
        builder.show();
    }
    
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the back key cannot close it; only ExitAppClickListener or
        // DismissExitDialogListener ends it.
        builder.setMessage(R.string.exit_app_dialog_message)
               .setCancelable(false)
               .setPositiveButton(R.string.ok, new ExitAppClickListener(this))
               .setNegativeButton(R.string.cancel, new DismissExitDialogListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Runs AppConfig's update check, clears the MediaStorage temp directory and starts an
     * analytics session with dispatch period 20. It then builds the camera field over 0,0 to
     * 480,800 and returns the object built around it with PORTRAIT orientation.
     */
    @Override
    public org.anddev.andengine.c.a_2 a() 
    {
    	appInfo = new AppConfig(this);
  	  	appInfo.checkForUpdate();
        File dir = new File(MediaStorage.getTempDirectoryPath());
		// deleteRecursive also deletes dir itself, so the directory is gone afterwards unless that
		// final delete fails.
		deleteRecursive(dir);
        this.tracker = GoogleAnalyticsTracker.getInstance();
        this.tracker.startNewSession("UA-XXXXXXXX-X", 20, this);
        this.camera = new org.anddev.andengine.c.a.a_2(0, 0, 480, 800);
        return new org.anddev.andengine.c.a_2(new org.anddev.andengine.c.c.a_2(true, org.anddev.andengine.c.c.b.PORTRAIT, new org.anddev.andengine.c.c.a.b(),
                                  this.camera));

    }
    
    /**
     * A failed payment changes no stored state and shows nothing.
     */
    @Override
    public void onPaymentFailed(int paidType, String cardName, int before, String msg,
			int after, String transactionId, String serial, String cardCode) {
    	
    }
    
    /**
     * Loads the returned image, scaled against 480 by 800, into the static
     * NewBitmapLoaded.pickedImage. It stores the rotation and scale in NewBitmapLoaded's static
     * fields, then starts NewBitmapLoaded with the path as the "path" extra and finishes this
     * activity. Any exception shows its localized message in an error dialog and keeps this
     * activity open.
     */
    protected void processPickedImage(Intent result, Uri uri, int code, int mode, int type) {
    	try {
    		NewBitmapLoaded.pickedImage = ImageUtils.loadPickedImage(this, this, result, uri, code, 480, 800);
    		
    		Toast.makeText(this, NewBitmapLoaded.pickedImage.path, Toast.LENGTH_SHORT).show();
    		// Orientation must be read first, because calculateScale takes it as input.
    		NewBitmapLoaded.photoRotation = ImageUtils.getImageOrientation(NewBitmapLoaded.pickedImage.bitmap, NewBitmapLoaded.pickedImage.path);
    		NewBitmapLoaded.photoScale = ImageUtils.calculateScale(FunnyphotoActivity.this, (int) NewBitmapLoaded.photoRotation, NewBitmapLoaded.pickedImage.bitmap, NewBitmapLoaded.pickedImage.uri, code, 480, 800);
    		
    		// Only the path travels in the intent; the bitmap, rotation and scale stay in
    		// NewBitmapLoaded's static fields.
    		Intent resume = new Intent(this.getApplicationContext(),NewBitmapLoaded.class);
    		Bundle bundle = new Bundle();
    		bundle.putString("path", NewBitmapLoaded.pickedImage.path);
    		
    		resume.putExtras(bundle);
    		FunnyphotoActivity.this.startActivity(resume);
    		// finish() takes this activity off the back stack, so going back from NewBitmapLoaded
    		// does not return to it.
    		finish();
    		
		} catch (Exception e) {
			ImageUtils.showMessage(FunnyphotoActivity.this, getResources().getString(R.string.LS_ERROR), e.getLocalizedMessage());
			e.printStackTrace();
		}
    }
    
    /**
     * Touch callback registered on the scene in createScene. When pSceneTouchEvent.e() returns 1
     * it calls b(0) on all seven buttons, and it returns true for every event.
     */
    @Override
    public boolean a(org.anddev.andengine.d.c.b pScene, org.anddev.andengine.e.a.a_2 pSceneTouchEvent) {
        if (pSceneTouchEvent.e() == 1) {
        	cameraButton.b(0);
        	galleryButton.b(0);
        	shareButton.b(0);
        	downloadButton.b(0);
        	exitButton.b(0);
        	aboutButton.b(0);
        	profileButton.b(0);
        }
        return true;
    }
    
    /**
     * Filled in b() and used by the full-screen background sprite in createScene.
     */
    private org.anddev.andengine.opengl.c.c.b bgTextureRegion;
    /**
     * Sets the asset base path, places bgfunnyphoto.jpg at 0,0 in a 1024 by 1024 atlas and passes
     * the atlas to a.h().a, then loads the sprite pack from the same folder. A pack failure is
     * only logged, so the getTiledRegion and getRegion calls in createScene rely on this load
     * having succeeded.
     */
    @Override
    public void b() {
        org.anddev.andengine.opengl.c.a.a.b.a("gfx/BackGround/" );
        this.textureAtlas = new org.anddev.andengine.opengl.c.a.a.a_2(1024, 1024, org.anddev.andengine.opengl.c.f.f);
        this.bgTextureRegion = org.anddev.andengine.opengl.c.a.a.b.a(
        this.textureAtlas, this, "bgfunnyphoto.jpg", 0,0);
        a.h().a(new org.anddev.andengine.opengl.c.a_2[]{this.textureAtlas});
        try {
			packLoader = new SpriteSheet(this,"gfx/BackGround/","packbackground.pack");
			packLoader.load();
		} catch (Exception e) {
			Log.e("error loading pack", ""+e.toString());
		}
        }

	/**
	 * paidType 1 or 5 unlocks at once by setting "pay" to 3. Any other type adds after to the
	 * stored "money" total and unlocks when the total reaches 20000, keeping the remainder. For
	 * example, 15000 stored plus 10000 gives 25000, so "pay" becomes 3 and 5000 is kept. Below the
	 * threshold the new total is still saved, and a different toast is shown.
	 */
	@Override
	public void onPaymentSuccess(int paidType, String cardName, int before, String msg,
			int after, String transactionId, String serial, String cardCode) {
		if(paidType==1 || paidType==5){
			prefs.putInt("pay", 3);
			Toast.makeText(getBaseContext(), "Chu\u0301c m\u01b0\u0300ng. B\u1ea1n v\u01b0\u0300a mua \u01b0\u0301ng du\u0323ng tha\u0300nh c\u00f4ng", Toast.LENGTH_SHORT).show();
		}
		else{
 			int money11 = 0;
 			try {
 				// A failed read starts the total from 0, dropping any earlier balance.
 				money11 = prefs.getInt("money",0);
 			} catch (CipherDataException e) {
 				e.printStackTrace();
 			}
 			
 			money11 += after;
 			prefs.putInt("money",money11);
 			if(money11>=20000){
 				prefs.putInt("pay", 3);
 				money11 -=20000; 
 				prefs.putInt("money",money11);
 			    Toast.makeText(getBaseContext(), "Chu\u0301c m\u01b0\u0300ng. B\u1ea1n v\u01b0\u0300a mua \u01b0\u0301ng du\u0323ng tha\u0300nh c\u00f4ng", Toast.LENGTH_SHORT).show();
 			}
 			else{
 				Toast.makeText(getBaseContext(), "S\u00f4\u0301 ti\u00ea\u0300n ba\u0323n na\u0323p kh\u00f4ng \u0111u\u0309. Vui lo\u0300ng  na\u0323p th\u00eam ti\u00ea\u0300n nhe\u0301 ^^", Toast.LENGTH_SHORT).show();
 			}
		}
	}

    /**
     * Returns a bare scene whose background is built from four 100.0f values.
     */
    @Override
    public org.anddev.andengine.d.c.b c() {
    	org.anddev.andengine.d.c.b loadingScene = new org.anddev.andengine.d.c.b();
		loadingScene.a(new org.anddev.andengine.d.c.a.b(100.0f, 100.0f, 100.0f, 100.0f));
		return loadingScene;
    }

    /**
     * Registers on a an object built from 0.01f and a MenuLoadListener bound to this activity.
     */
    @Override
    public void d() {
    	this.a.a(new org.anddev.andengine.c.b.b.b(0.01f, new MenuLoadListener(this)));
    }
    
    private org.anddev.andengine.opengl.c.a.a.a_2 textureAtlas;
    private org.anddev.andengine.c.a.a_2 camera;
    
    ProgressPaymentManager paymentHelper ;
   
    /**
     * Builds the content view by hand: a FrameLayout that fills the window (-1 is MATCH_PARENT)
     * holds the render surface first and the banner second, so the banner is drawn over the
     * top-left of the surface. The banner wraps its content (-2), its top margin is derived from 0
     * dip and is therefore 0, and the ad request marks the emulator as a test device.
     */
    @Override
    protected void k() {
        FrameLayout layout = new FrameLayout(this);
        android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(-1, -1);
        AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
        adView.refreshDrawableState(); //refresh
        adView.setVisibility(AdView.VISIBLE);
        android.widget.FrameLayout.LayoutParams adlayoutParams = new android.widget.FrameLayout.LayoutParams(
                                                                                                             -2,
                                                                                                             -2,
                                                                                                             Gravity.TOP | Gravity.LEFT);
        float f = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
                                            getResources().getDisplayMetrics());
        adlayoutParams.topMargin = (int) (f) / 2;
        //request googleads
        AdRequest adRequest = new AdRequest();
        adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
        adView.loadAd(adRequest);
        b_3 = new RenderSurfaceView(this);
        b_3.a(a);
        android.widget.FrameLayout.LayoutParams surfaceLayoutParams = new android.widget.FrameLayout.LayoutParams(
                                                                                                                  (android.view.ViewGroup.MarginLayoutParams) super
                                                                                                                  .l());
        layout.addView(b_3, surfaceLayoutParams);
        layout.addView(adView, adlayoutParams);
        setContentView(layout, layoutParams);
    }

      /**
       * Builds the menu scene: a 480 by 800 background, this activity as touch listener, seven
       * buttons and the logo with shapeEffect. Each button goes to both scene.b and scene.a, while
       * the logo goes only to scene.b. Pack indices 1, 2, 3 and 5 to 8 are taken as 1 by 2 tiled
       * regions, and 4 is the logo.
       */
      public org.anddev.andengine.d.c.b createScene() {
      this.scene = new org.anddev.andengine.d.c.b();
      
      //create the background
      this.background = new org.anddev.andengine.d.e.d(0, 0, 480, 800, bgTextureRegion);
      this.scene.a(new org.anddev.andengine.d.c.a.e(background));
      this.scene.z();
      // This activity implements the scene's touch interface, so a(pScene, pSceneTouchEvent)
      // receives this scene's touches.
      this.scene.a(this);
      this.scene.b(true);
      
      // profileButton is constructed first but handed to the scene after the gallery button, so
      // its registration order follows the calls below.
      profileButton = new ProfileButton(this,100, 400, packLoader.getTiledRegion(3, 1, 2));
      this.cameraButton = new CameraCaptureButton(this, 100, 500, packLoader.getTiledRegion(1, 1, 2));
      this.scene.b((c_2) this.cameraButton);
      this.scene.a((org.anddev.andengine.d.c.e) this.cameraButton);
      this.galleryButton = new GalleryPickButton(this,100, 600, packLoader.getTiledRegion(2, 1, 2));
      this.scene.b((c_2) this.galleryButton);
      this.scene.a((org.anddev.andengine.d.c.e) this.galleryButton);

      this.scene.b((c_2) this.profileButton);
      this.scene.a((org.anddev.andengine.d.c.e) this.profileButton);
      shareButton = new ShareButton(this,70, 720, packLoader.getTiledRegion(5, 1, 2));
      this.scene.b((c_2) this.shareButton);
      this.scene.a((org.anddev.andengine.d.c.e) this.shareButton);
      downloadButton = new DownloadButton(this,170, 720, packLoader.getTiledRegion(6, 1, 2));
      this.scene.b((c_2) this.downloadButton);
      this.scene.a((org.anddev.andengine.d.c.e) this.downloadButton);
      exitButton = new ExitButton(this,370, 720, packLoader.getTiledRegion(7, 1, 2));
      this.scene.b((c_2) this.exitButton);
      this.scene.a((org.anddev.andengine.d.c.e) this.exitButton);
      aboutButton = new AboutButton(this,270, 720, packLoader.getTiledRegion(8, 1, 2));
      this.scene.b((c_2) this.aboutButton);
      this.scene.a((org.anddev.andengine.d.c.e) this.aboutButton);
      logoSprite = new org.anddev.andengine.d.e.d(220, 80, packLoader.getRegion(4));

      this.scene.b((c_2) this.logoSprite);
      this.logoSprite.a(shapeEffect);
      
      return this.scene;
    }

    GoogleAnalyticsTracker tracker;

   /**
    * Non-cancelable yes/no dialog: yes goes to OtherOptionListener and no to
    * CancelDownloadDialogListener.
    */
   public void showDownloadDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.title_download);
    builder.setMessage(R.string.message_download_title);
    builder.setCancelable(false);  
    
    builder.setPositiveButton(R.string.yes, new OtherOptionListener(this))
           .setNegativeButton(R.string.no, new CancelDownloadDialogListener(this));  
    
    AlertDialog alert = builder.create();
    alert.show();    
}
    
    /**
     * Request code 0 maps to mode 1, type 0 and request code 1 to mode 0, type 1, and both pass
     * photoUri; any other code, or a result other than OK, is ignored.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	if (resultCode == RESULT_OK) {
			if (requestCode == 0) {
				processPickedImage(data, photoUri, requestCode, 1, 0);
			} else if (requestCode == 1) {
				processPickedImage(data, photoUri, requestCode, 0, 1);
			}
		}
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    
    /**
     * Same layout as the download dialog, with ShareClickListener on yes and
     * CancelShareDialogListener on no.
     */
    public void showShareDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.title_share);
        builder.setMessage(R.string.message_share_title);
        builder.setCancelable(false);  
        
        builder.setPositiveButton(R.string.yes, new ShareClickListener(this))
               .setNegativeButton(R.string.no, new CancelShareDialogListener(this));  
        
        AlertDialog alert = builder.create();
        alert.show();    
    }

        /**
         * Logs an "/about" page view when the tracker exists, then opens the dialog; showExit does
         * the same with "/exit".
         */
        public void showAbout() {
            if(tracker!=null )
            tracker.trackPageView("/about");
            showAboutDialog();
        }       
        
        public void showExit() {
            if(tracker!=null )
            tracker.trackPageView("/exit");
            showExitDialog();
        }        
                
    /**
     * Requests garbage collection twice before the base teardown; both calls are only hints to the
     * runtime.
     */
    @Override
    protected void onDestroy() {
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }  
    
    /**
     * Back never closes the activity directly; it always goes through the exit confirmation.
     */
    @Override
    public void onBackPressed() {
        showExit();
    }
    
    /**
     * Rescales screenHeight, sets up the scratch-card, coupon and SMS payment options and builds
     * them, creates prefs, and adds account payment when the channel is "1".
     */
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	Display display = getWindowManager().getDefaultDisplay();
    	int screenWidthInPixels = display.getWidth();
    	int screenHeightInPixels = display.getHeight();
    	
    	// Example: a 720 by 1280 display gives 1280 * 480 / 720 = 853.33, cut to 853; the float
    	// arithmetic keeps the fraction until the final int cast.
    	screenHeight = (int) ((float) screenHeightInPixels * FunnyphotoActivity.screenWidth / screenWidthInPixels);
    	
    	paymentHelper= new ProgressPaymentManager(this, "calridor_funnyphoto",this)  ;
    	paymentHelper.showCardPayment(R.layout.scratch_main,
				(ViewGroup) findViewById(R.id.layout_root),
				R.id.txt_scratch_code, R.id.radio_scratch_vina,
				R.id.radio_scratch_mobi, R.id.radio_scratch_viettel,
				R.id.tbr_scratch_seri, R.id.txt_scratch_seri,
				R.id.tv_scratch_description,
				getString(R.string.payment_description_scratch));
    	paymentHelper.showCouponPayment(R.layout.coupon_main,
				(ViewGroup) findViewById(R.id.layout_coupon_root),
				R.id.txt_coupon_code, R.id.tv_coupon_description,
				getString(R.string.payment_description_coupon));
    	paymentHelper.showSmsPayment(getString(R.string.buy_game_text_1), "6711");
    	paymentHelper.buildPaymentOptions();
    	// checkTrial and onPaymentSuccess use prefs, so they depend on this line having run.
    	prefs = getPrefs(this);
    	// Account payment is offered only on channel "1". buildPaymentOptions runs again so the
    	// list includes it.
    	if(appInfo.getChannelId().equals("1")){
    		paymentHelper.showAccountPayment(getString(R.string.buy_game_text_web), 15000);  
    	}
		paymentHelper.buildPaymentOptions();		
    }
    
    /**
     * The layout inflater calls onCreateView for views it creates, so appInfo and the analytics
     * session may be set up more than once.
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
    	appInfo = new AppConfig(this);
        this.tracker = GoogleAnalyticsTracker.getInstance();
        this.tracker.startNewSession("UA-XXXXXXXX-X", 20, this);
    	
    	return super.onCreateView(name, context, attrs);
    }
    
    /**
     * Pairs with onStop: SMS handling resumes here and pauses there, each only when paymentHelper
     * exists.
     */
    @Override
    protected void onResume() {
    	super.onResume();
    	if(paymentHelper!=null){
    		paymentHelper.resumeSms();
    	}
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	if(paymentHelper!=null){
    		paymentHelper.pauseSms();
    	}
    }
}
