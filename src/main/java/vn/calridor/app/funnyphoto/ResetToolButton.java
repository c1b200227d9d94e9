/*
 * Toolbar button sprite that resets the tool selection on a touch where e() returns 0 and opens
 * the submenu when e() returns 1. The reset calls q() then l() on the frame, stamp, brush and pen
 * tab buttons, clears tabSelected entries 0 through 4, and sets currentMode to 0.
 */
package vn.calridor.app.funnyphoto;

import org.anddev.andengine.d.e.d;
import org.anddev.andengine.e.a.a_2;
import org.anddev.andengine.opengl.c.c.b;

class ResetToolButton extends d {
    final NewBitmapLoaded owner;

    
    ResetToolButton(NewBitmapLoaded owner, float pX, float pY, b pTextureRegion) {
        super(pX, pY, pTextureRegion);
        this.owner = owner;
    }

    @Override
    public boolean a(a_2 pSceneTouchEvent,
            float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.e() == 0) {
            owner.frameTabButton.q();
            owner.frameTabButton.l();
            owner.stampTabButton.q();
            owner.stampTabButton.l();
            owner.brushTabButton.q();
            owner.brushTabButton.l();
            owner.penTabButton.q();
            owner.penTabButton.l();
            // Five flags are cleared though only four tab buttons are touched above, so every
            // entry in indices 0–4 ends false.
            owner.tabSelected[0] = false;
            owner.tabSelected[1] = false;
            owner.tabSelected[2] = false;
            owner.tabSelected[3] = false;
            owner.tabSelected[4] = false;
            owner.currentMode = 0;

        } else if (pSceneTouchEvent.e() == 1) {
            owner.showSubMenu();

        }
        // Both branches, and any other e() value, still forward the event to the base class.
        return super.a(pSceneTouchEvent, pTouchAreaLocalX,
                pTouchAreaLocalY);
    }
}
