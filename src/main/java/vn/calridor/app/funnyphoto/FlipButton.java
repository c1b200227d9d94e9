/*
 * Button sprite that toggles the owner's side menu open or closed on each touch where e() returns
 * 0. Each toggle flips owner.menuOpen, gives the side menu a g built from 300 and 400 in opposite
 * order for each direction, and gives the button an i going between 0 and 180.
 */
package vn.calridor.app.funnyphoto;

import org.anddev.andengine.d.a.g;
import org.anddev.andengine.d.a.i;
import org.anddev.andengine.d.e.d;
import org.anddev.andengine.e.a.a_2;
import org.anddev.andengine.opengl.c.c.b;

class FlipButton extends d {
    final NewBitmapLoaded owner;

    
    FlipButton(NewBitmapLoaded owner, float pX, float pY, b pTextureRegion) {
        super(pX, pY, pTextureRegion);
        this.owner = owner;
    }

    @Override
    public boolean a(a_2 pSceneTouchEvent,
            float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.e() == 0) {
            owner.menuOpen = !owner.menuOpen;
            // menuOpen is flipped first, so this branch runs for the state just entered; two
            // touches give back the start values.
            if (owner.menuOpen) {
                owner.sideMenu
                        .a(new g(0.4f, 300, 400));
                this
                        .a(new i(0.4f, 0, 180));
            } else {
                owner.sideMenu
                        .a(new g(0.4f, 400, 300));
                this
                        .a(new i(0.4f, 180, 0));
            }

        }
        // The event is always passed on to the base class, whether or not it toggled the menu.
        return super.a(pSceneTouchEvent, pTouchAreaLocalX,
                pTouchAreaLocalY);
    }
}
