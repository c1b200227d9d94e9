package vn.calridor.app.funnyphoto;

import android.view.MotionEvent;

import org.anddev.andengine.d.e.a;

class SecondOptionButton extends a {
	final FunnyphotoActivity activity;

	SecondOptionButton(FunnyphotoActivity act, float pX,
			float pY, org.anddev.andengine.opengl.c.c.d pTextureRegion) {
		super(pX, pY, pTextureRegion);
		activity = act;
	}

	/**
	 * buttonFive.b gets 1 on touch down and 0 on touch up; the download dialog opens only on
	 * release.
	 */
	@Override
	public boolean a(org.anddev.andengine.e.a.a_2 pTouchEvent, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {
		if (pTouchEvent.e() == MotionEvent.ACTION_DOWN) {
			activity.buttonFive.b(1);
		} else if (pTouchEvent.e() == MotionEvent.ACTION_UP) {
			activity.buttonFive.b(0);
			activity.showDownloadDialog();
		}
		return super.a(pTouchEvent, pTouchAreaLocalX,
				pTouchAreaLocalY);
	}
}
