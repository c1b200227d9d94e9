/*
 * Touch handler for the main screen's exit button. It passes the press state to the activity's
 * exitButton field and calls showExit on release, and every event still reaches the superclass
 * handler.
 */
package vn.calridor.app.funnyphoto;

import android.view.MotionEvent;

import org.anddev.andengine.d.e.a;

class ExitButton extends a {
	final FunnyphotoActivity activity;

	ExitButton(FunnyphotoActivity act, float pX,
			float pY, org.anddev.andengine.opengl.c.c.d pTextureRegion) {
		super(pX, pY, pTextureRegion);
		activity = act;
	}

	/**
	 * exitButton.b gets 1 on touch down and 0 on touch up; the exit prompt opens only on release.
	 */
	@Override
	public boolean a(org.anddev.andengine.e.a.a_2 pTouchEvent, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {
		if (pTouchEvent.e() == MotionEvent.ACTION_DOWN) {
			activity.exitButton.b(1);
		} else if (pTouchEvent.e() == MotionEvent.ACTION_UP) {
			activity.exitButton.b(0);
			activity.showExit();
		}
		// Event codes other than down and up change nothing here, but they still reach the
		// superclass, and its result is returned.
		return super.a(pTouchEvent, pTouchAreaLocalX,
				pTouchAreaLocalY);
	}
}
