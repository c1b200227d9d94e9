/*
 * Sprite button that launches the device camera. Touch down passes 1 to activity.cameraButton.b
 * and touch up passes 0. Only the release builds an IMAGE_CAPTURE intent, stores the URI returned
 * by ImageUtils.putOutputUri in activity.photoUri, and starts the intent with request code 1,
 * which keeps it apart from the gallery picker's code 0.
 */
package vn.calridor.app.funnyphoto;

import android.content.Intent;
import android.view.MotionEvent;

import org.anddev.andengine.d.e.a;

class CameraCaptureButton extends a {
	final FunnyphotoActivity activity;

	CameraCaptureButton(FunnyphotoActivity act, float pX,
			float pY, org.anddev.andengine.opengl.c.c.d pTextureRegion) {
		super(pX, pY, pTextureRegion);
		activity = act;
	}

	/**
	 * Touch down calls cameraButton.b(1) and touch up calls b(0); only the release opens the camera.
	 */
	@Override
	public boolean a(org.anddev.andengine.e.a.a_2 pTouchEvent, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {
		if (pTouchEvent.e() == MotionEvent.ACTION_DOWN) {
			activity.cameraButton.b(1);
		} else if (pTouchEvent.e() == MotionEvent.ACTION_UP) {
			activity.cameraButton.b(0);

			final Intent intent = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			// The URI is kept on the activity rather than in this handler, so it is still
			// available when the camera result comes back to the activity.
			activity.photoUri = ImageUtils
					.putOutputUri(intent);
			activity.startActivityForResult(intent, 1);
		}
		// Every event, including moves and any other action, still goes to the superclass, and its
		// result is returned.
		return super.a(pTouchEvent, pTouchAreaLocalX,
				pTouchAreaLocalY);
	}
}
