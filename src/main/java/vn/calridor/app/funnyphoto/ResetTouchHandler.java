package vn.calridor.app.funnyphoto;

/**
 * On event code 0 it resets currentMode to 0 and modeCode to 1, stops the four tab buttons' wobble,
 * hides the four panels and clears the selection.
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
            activity.frameTabButton.q();
            activity.frameTabButton.l();
            activity.stampTabButton.q();
            activity.stampTabButton.l();
            activity.brushTabButton.q();
            activity.brushTabButton.l();
            activity.penTabButton.q();
            activity.penTabButton.l();
            activity.stampPanel.setTabSelected(false);
            activity.editScene.setTabSelected(false);
            activity.packBar.setTabSelected(false);
            activity.frameList.setTabSelected(false);
            activity.resetSelection();
            a(new org.anddev.andengine.d.a.k(new org.anddev.andengine.d.a.j(0.125F, 1.0F, 1.5F), new org.anddev.andengine.d.a.j(0.125F, 1.5F, 1.0F)));
            // tabSelected[4] flips on each press, so showing and hiding the bottom bar always
            // alternate.
            activity.tabSelected[4] = !activity.tabSelected[4];
            if (activity.tabSelected[4]) {
                activity.showBottomBar();
            } else {
               activity.hideBottomBar();
            }
        }
        // The superclass handler receives every event, whatever its code.
        return super.a(motionevent, f, f1);
    }
}
