package vn.calridor.app.funnyphoto;

/**
 * On event code 0 it resets currentMode to 0 and modeCode to 1, clears the four effects and four
 * tools, and ends drawing.
 */
class ResetTouchHandler extends org.anddev.andengine.d.e.d {
	final NewBitmapLoaded activity;

    ResetTouchHandler(NewBitmapLoaded newbitmaploaded, float f, float f1, org.anddev.andengine.opengl.c.c.b b) {
        super(f, f1, b);
        activity = newbitmaploaded;
    }

    @Override
	public boolean a(org.anddev.andengine.e.a.a_2 motionevent, float f, float f1) {
        if (motionevent.e() == 0) {
            activity.currentMode =0;
            activity.modeCode =1;
            activity.effectLeft.q();
            activity.effectLeft.l();
            activity.effectRight.q();
            activity.effectRight.l();
            activity.effectTop.q();
            activity.effectTop.l();
            activity.effectBottom.q();
            activity.effectBottom.l();
            activity.toolFive.a(false);
            activity.toolNine.a(false);
            activity.toolEight.a(false);
            activity.toolSeven.a(false);
            activity.endDrawing();
            a(new org.anddev.andengine.d.a.k(new org.anddev.andengine.d.a.j(0.125F, 1.0F, 1.5F), new org.anddev.andengine.d.a.j(0.125F, 1.5F, 1.0F)));
            // toggleStates[4] flips on each press, so register and unregister of the menu touch
            // always alternate.
            activity.toggleStates[4] = !activity.toggleStates[4];
            if (activity.toggleStates[4]) {
                activity.registerMenuTouch();
            } else {
               activity.unregisterMenuTouch();
            }
        }
        // The superclass handler receives every event, whatever its code.
        return super.a(motionevent, f, f1);
    }
}
