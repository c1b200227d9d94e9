/*
 * Load callback that hands the event to b on the object returned by activity.f() and builds the
 * scene, then posts ShowMenuRunnable to the activity's handler.
 */
package vn.calridor.app.funnyphoto;

import org.anddev.andengine.c.b.b.a;
import org.anddev.andengine.c.b.b.b;

class MenuLoadListener implements a{
	
	final FunnyphotoActivity activity;
	MenuLoadListener(FunnyphotoActivity activity){
		this.activity = activity;
	}

	@Override
	public void a(b event) {
		// Runs engine.b and createScene before posting, so the runnable sees the newly built
		// scene.
		activity.f().b(event);
		activity.createScene();
		activity.handler.post(new ShowMenuRunnable(this));
	}

}
