/*
 * Edit-scene button that calls scheduleFlip on NewBitmapLoaded when a code-0 touch follows a
 * code-1 event. It uses the buttonReleased flag, which it shares with the rotate and zoom buttons
 * and with FlipTask.
 */
package vn.calridor.app.funnyphoto;

class FlipSpriteButton extends org.anddev.andengine.d.e.d {
	final NewBitmapLoaded activity;

    FlipSpriteButton(NewBitmapLoaded newbitmaploaded, float f, float f1, org.anddev.andengine.opengl.c.c.b b) {
        super(f, f1, b);
        activity = newbitmaploaded;
    }

    @Override
	public boolean a(org.anddev.andengine.e.a.a_2 motionevent, float f, float f1) {
        // Code 1 calls l() and sets buttonReleased; code 0 runs scheduleFlip only if it is
        // set, clearing it first so it fires only once.
        if (motionevent.e() != 0) {
            if (motionevent.e() == 1) {
                l();
                activity.buttonReleased = true;
            }
        } else {
            if (!activity.buttonReleased) {
                // Returning false here skips the superclass, so a code-0 touch with the flag clear
                // is not passed on at all.
                return false;
            }
            activity.buttonReleased = false;
            activity.scheduleFlip();
            c(1.4F, 1.4F);
        }
        return super.a(motionevent, f, f1);
    }
}
