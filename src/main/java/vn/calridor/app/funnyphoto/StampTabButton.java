/*
 * Toggles the stamp tab of NewBitmapLoaded on each touch whose code is 0, the value of
 * MotionEvent.ACTION_DOWN. Selecting sets currentMode and modeCode to 1 and calls l, then a with
 * modifier, on this tab. It also calls q and l on the frame, reset, brush and pen buttons, makes
 * stampPanel the only selected panel, clears the other flags, hides the bottom bar and resets the
 * selection. Deselecting calls l then q here, deselects only stampPanel, sets currentMode to 0 and
 * shows the bottom bar again.
 */
package vn.calridor.app.funnyphoto;

import org.anddev.andengine.d.e.d;
import org.anddev.andengine.e.a.a_2;
import org.anddev.andengine.opengl.c.c.b;

class StampTabButton extends d {
    final NewBitmapLoaded owner;

    StampTabButton(NewBitmapLoaded owner, float pX, float pY, b pTextureRegion) {
        super(pX, pY, pTextureRegion);
        this.owner = owner;
    }

    @Override
    public boolean a(a_2 pSceneTouchEvent,
            float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.e() == 0) {
            // Index 1 is this tab's flag. This is the only tab whose deselect shows the bottom bar
            // that every tab's select hides.
            owner.tabSelected[1] = !owner.tabSelected[1];
            if (owner.tabSelected[1]) {
                owner.currentMode = 1;
                owner.modeCode = 1;
                owner.stampTabButton.l();

                owner.stampTabButton.a(owner.modifier);
                owner.frameTabButton.q();
                owner.frameTabButton.l();

                owner.resetTouchButton.q();
                owner.resetTouchButton.l();

                owner.brushTabButton.q();
                owner.brushTabButton.l();
                owner.penTabButton.q();
                owner.penTabButton.l();
                owner.stampPanel.setTabSelected(true);
                owner.frameList.setTabSelected(false);
                owner.packBar.setTabSelected(false);
                owner.editScene.setTabSelected(false);
                owner.tabSelected[0] = false;
                owner.tabSelected[2] = false;
                owner.tabSelected[3] = false;
                owner.tabSelected[4] = false;
                owner.hideBottomBar();
                owner.resetSelection();
            } else {
                owner.stampTabButton.l();
                owner.stampTabButton.q();
                owner.stampPanel.setTabSelected(false);
                owner.currentMode = 0;
                owner.showBottomBar();
            }

        }
        return super.a(pSceneTouchEvent, pTouchAreaLocalX,
                pTouchAreaLocalY);
    }
}
