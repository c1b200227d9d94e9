/*
 * Toggles the pen tab of NewBitmapLoaded on each touch whose code is 0, the value of
 * MotionEvent.ACTION_DOWN. Selecting sets currentMode and modeCode to 3 and passes modifier to
 * this tab's a. It calls q and l on the frame, stamp and brush tabs, makes editScene the only
 * selected panel, clears the other flags, hides the bottom bar and resets the selection.
 * Deselecting sets currentMode to 0, calls q and l on this tab and deselects all four panels,
 * leaving modeCode at 3.
 */
package vn.calridor.app.funnyphoto;

import org.anddev.andengine.d.e.d;
import org.anddev.andengine.e.a.a_2;
import org.anddev.andengine.opengl.c.c.b;

class PenTabButton extends d {
    final NewBitmapLoaded owner;

    PenTabButton(NewBitmapLoaded owner, float pX, float pY, b pTextureRegion) {
        super(pX, pY, pTextureRegion);
        this.owner = owner;
    }

    @Override
    public boolean a(a_2 pSceneTouchEvent,
            float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.e() == 0) {

            // Index 3 is this tab's flag; each touch flips it, so two touches in a row select the
            // tab and then deselect it.
            owner.tabSelected[3] = !owner.tabSelected[3];
            if (owner.tabSelected[3]) {
                owner.currentMode = 3;
                owner.modeCode = 3;
                owner.penTabButton.a(owner.modifier);

                owner.frameTabButton.q();
                owner.frameTabButton.l();
                owner.stampTabButton.q();
                owner.stampTabButton.l();
                owner.brushTabButton.q();
                owner.brushTabButton.l();
                owner.packBar.setTabSelected(false);
                owner.stampPanel.setTabSelected(false);
                owner.frameList.setTabSelected(false);
                owner.editScene.setTabSelected(true);
                owner.tabSelected[1] = false;
                owner.tabSelected[2] = false;
                owner.tabSelected[0] = false;
                owner.tabSelected[4] = false;
                owner.hideBottomBar();
                owner.resetSelection();
            } else {
                owner.currentMode = 0;
                owner.penTabButton.q();
                owner.penTabButton.l();
                owner.editScene.setTabSelected(false);
                owner.packBar.setTabSelected(false);
                owner.stampPanel.setTabSelected(false);
                owner.frameList.setTabSelected(false);
            }
        }
        return super.a(pSceneTouchEvent, pTouchAreaLocalX,
                pTouchAreaLocalY);
    }
}
