/*
 * Sprite button that opens the system image picker over external media. Touch down passes 1 to
 * activity.galleryButton.b and touch up passes 0. Only the release starts ACTION_PICK, using
 * request code 0 so the activity can tell the result apart from the camera's request code 1.
 */
package vn.calridor.app.funnyphoto;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.MotionEvent;

import org.anddev.andengine.d.e.a;

class GalleryPickButton extends a {
	final FunnyphotoActivity activity;

	GalleryPickButton(FunnyphotoActivity act, float pX,
			float pY, org.anddev.andengine.opengl.c.c.d pTextureRegion) {
		super(pX, pY, pTextureRegion);
		activity = act;
	}

	/**
	 * galleryButton.b gets 1 on touch down and 0 on touch up; only the release opens the gallery
	 * picker.
	 */
	@Override
	public boolean a(org.anddev.andengine.e.a.a_2 pTouchEvent, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {
		if (pTouchEvent.e() == MotionEvent.ACTION_DOWN) {
			activity.galleryButton.b(1);
		} else if (pTouchEvent.e() == MotionEvent.ACTION_UP) {
			activity.galleryButton.b(0);
			final Intent intent = new Intent(
					Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			activity.startActivityForResult(intent, 0);
		}
		// All events, not only down and up, are forwarded to the superclass, and its return value
		// is used.
		return super.a(pTouchEvent, pTouchAreaLocalX,
				pTouchAreaLocalY);
	}
}
