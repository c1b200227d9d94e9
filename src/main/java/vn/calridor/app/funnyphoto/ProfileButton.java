/*
 * Touch handler for a button that opens a user's gallery page. When event.e() is 1 it reads the
 * stored "email" preference and starts an ACTION_VIEW intent whose URL ends with that value.
 */
package vn.calridor.app.funnyphoto;

import android.content.Intent;
import android.net.Uri;

import org.anddev.andengine.d.e.a;
import org.anddev.andengine.e.a.a_2;
import vn.calridor.util.crypto.CipherDataException;
import vn.calridor.util.crypto.PurchaseStore;

class ProfileButton extends a
{
	final FunnyphotoActivity activity;
    
    ProfileButton(FunnyphotoActivity activity, float pX, float pY, org.anddev.andengine.opengl.c.c.d pTiledTextureRegion) {
        super(pX, pY, pTiledTextureRegion);
        this.activity = activity;
    }
    
    @Override
	public boolean a(a_2 pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
    	// On e() == 0 profileButton gets 1. On e() == 1 it gets 0 and the profile page opens.
    	if(pSceneTouchEvent.e() == 0){
			activity.profileButton.b(1);
		}else if(pSceneTouchEvent.e() == 1){
			activity.profileButton.b(0);
			PurchaseStore prefs = FunnyphotoActivity.getPrefs(activity);
			String email = "";
			try {
				// If getString throws CipherDataException, email stays empty and the page still
				// opens with nothing after the final slash.
				email = prefs.getString("email", "");
			} catch (CipherDataException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://gallery.example/index/user/" + email));
			activity.startActivity(intent);
		}
		// Every touch, whatever its e(), is still passed on to the superclass, whose result is
		// returned.
		return super.a(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	}
}
