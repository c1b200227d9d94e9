/*
 * Toggles the frame tab of NewBitmapLoaded on each touch whose code is 0, the value of
 * MotionEvent.ACTION_DOWN. Selecting sets currentMode and modeCode to 6 and calls l, then a with
 * modifier, on this tab. It also calls q and l on the stamp, brush and pen tabs, makes frameList
 * the only selected panel, clears the other four flags and hides the bottom bar. Deselecting sets
 * currentMode to 5 and deselects only frameList, so modeCode stays 6.
 */
package vn.calridor.app.funnyphoto;

import org.anddev.andengine.d.e.d;
import org.anddev.andengine.e.a.a_2;
import org.anddev.andengine.opengl.c.c.b;

class FrameTabButton extends d {
    final NewBitmapLoaded owner;

    FrameTabButton(NewBitmapLoaded owner, float pX, float pY, b pTextureRegion) {
        super(pX, pY, pTextureRegion);
        this.owner = owner;
    }

    @Override
    public boolean a(a_2 pSceneTouchEvent,
            float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.e() == 0) {
            // Index 0 is this tab's flag. Unlike the brush, stamp and pen tabs, selecting here
            // does not call resetSelection.
            owner.tabSelected[0] = !owner.tabSelected[0];
            if (owner.tabSelected[0]) {
                owner.currentMode = 6;
                owner.modeCode = 6;
                owner.frameTabButton.l();
                owner.frameTabButton.a(owner.modifier);
                owner.stampTabButton.q();
                owner.stampTabButton.l();
                owner.brushTabButton.q();
                owner.brushTabButton.l();
                owner.penTabButton.q();
                owner.penTabButton.l();
                owner.frameList.setTabSelected(true);
                owner.stampPanel.setTabSelected(false);
                owner.packBar.setTabSelected(false);
                owner.editScene.setTabSelected(false);
                owner.tabSelected[1] = false;
                owner.tabSelected[2] = false;
                owner.tabSelected[3] = false;
                owner.tabSelected[4] = false;
                owner.hideBottomBar();
            } else {
                owner.currentMode = 5;
                owner.frameTabButton.q();
                owner.frameTabButton.l();
                owner.frameList.setTabSelected(false);
                // Deselecting skips the default touch handling.
                return false;
            }
        }
        return super.a(pSceneTouchEvent, pTouchAreaLocalX,
                pTouchAreaLocalY);
    }
}
