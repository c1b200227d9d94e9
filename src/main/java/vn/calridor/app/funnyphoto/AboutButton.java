/*
 * Touch handler for the main screen's about button. It passes the press state to the activity's
 * aboutButton field and calls showAbout on release, and every event still reaches the superclass
 * handler.
 */
package vn.calridor.app.funnyphoto;

import android.view.MotionEvent;

import org.anddev.andengine.d.e.a;

class AboutButton extends a {
	final FunnyphotoActivity activity;

	AboutButton(FunnyphotoActivity act, float pX,
			float pY, org.anddev.andengine.opengl.c.c.d pTextureRegion) {
		super(pX, pY, pTextureRegion);
		activity = act;
	}

	/**
	 * aboutButton.b gets 1 on touch down and 0 on touch up; the about screen opens only on
	 * release.
	 */
	@Override
	public boolean a(org.anddev.andengine.e.a.a_2 pTouchEvent, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {
		if (pTouchEvent.e() == MotionEvent.ACTION_DOWN) {
			activity.aboutButton.b(1);
		} else if (pTouchEvent.e() == MotionEvent.ACTION_UP) {
			activity.aboutButton.b(0);
			activity.showAbout();
		}
		// Other event codes change nothing here, but they still reach the superclass, and its
		// result is returned.
		return super.a(pTouchEvent, pTouchAreaLocalX,
				pTouchAreaLocalY);
	}
}
