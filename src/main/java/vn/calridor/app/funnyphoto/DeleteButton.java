/*
 * Edit-scene button that, on an event whose code is 1 (the value of MotionEvent.ACTION_UP), calls
 * deleteSelected on NewBitmapLoaded. It then passes a new k, built from two j objects whose
 * numbers run from 1.0 to 1.5 and back, to a.
 */
package vn.calridor.app.funnyphoto;

class DeleteButton extends org.anddev.andengine.d.e.d {
	final NewBitmapLoaded activity;

    DeleteButton(NewBitmapLoaded newbitmaploaded, float f, float f1, org.anddev.andengine.opengl.c.c.b b) {
        super(f, f1, b);
        activity = newbitmaploaded;
    }

    @Override
	public boolean a(org.anddev.andengine.e.a.a_2 motionevent, float f, float f1) {
        // Acts only on event code 1 and deletes the selection; every event still reaches the
        // superclass.
        if (motionevent.e() == 1) {
            activity.deleteSelected();
            a(new org.anddev.andengine.d.a.k(new org.anddev.andengine.d.a.j(0.125F, 1.0F, 1.5F), new org.anddev.andengine.d.a.j(0.125F, 1.5F, 1.0F)));
        }
        return super.a(motionevent, f, f1);
    }
}
