/*
 * Touch handler for the main screen's download button. It passes the press state to the activity's
 * downloadButton field and calls showDownloadDialog on release, and every event still reaches the
 * superclass handler.
 */
package vn.calridor.app.funnyphoto;

import android.view.MotionEvent;

import org.anddev.andengine.d.e.a;

class DownloadButton extends a {
	final FunnyphotoActivity activity;

	DownloadButton(FunnyphotoActivity act, float pX,
			float pY, org.anddev.andengine.opengl.c.c.d pTextureRegion) {
		super(pX, pY, pTextureRegion);
		activity = act;
	}

	/**
	 * downloadButton.b gets 1 on touch down and 0 on touch up; the download dialog opens only on
	 * release.
	 */
	@Override
	public boolean a(org.anddev.andengine.e.a.a_2 pTouchEvent, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {
		if (pTouchEvent.e() == MotionEvent.ACTION_DOWN) {
			activity.downloadButton.b(1);
		} else if (pTouchEvent.e() == MotionEvent.ACTION_UP) {
			activity.downloadButton.b(0);
			activity.showDownloadDialog();
		}
		// Moves and other event codes change nothing here, but they still reach the superclass,
		// and its result is returned.
		return super.a(pTouchEvent, pTouchAreaLocalX,
				pTouchAreaLocalY);
	}
}
