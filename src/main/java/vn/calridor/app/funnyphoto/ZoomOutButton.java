/*
 * Edit-scene button that calls zoomOut on NewBitmapLoaded when a code-0 touch follows a code-1
 * event, using the shared buttonReleased flag.
 */
package vn.calridor.app.funnyphoto;

class ZoomOutButton extends org.anddev.andengine.d.e.d {
	final NewBitmapLoaded activity;

    ZoomOutButton(NewBitmapLoaded newbitmaploaded, float f, float f1, org.anddev.andengine.opengl.c.c.b b) {
        super(f, f1, b);
        activity = newbitmaploaded;
    }

    @Override
	public boolean a(org.anddev.andengine.e.a.a_2 motionevent, float f, float f1) {
        // Code 1 calls l() and sets buttonReleased. Code 0 acts only if the flag is set and clears
        // it first, so each release allows one zoomOut.
        if (motionevent.e() != 0) {
            if (motionevent.e() == 1) {
                l();
                activity.buttonReleased =true;
            }
        } else {
            if (!activity.buttonReleased) {
                return false;
            }
            activity.buttonReleased = false;
            activity.zoomOut();
            c(1.4F, 1.4F);
        }
        return super.a(motionevent, f, f1);
    }
}
