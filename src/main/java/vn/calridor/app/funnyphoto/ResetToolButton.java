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
            owner.tab0Button.q();
            owner.tab0Button.l();
            owner.tab1Button.q();
            owner.tab1Button.l();
            owner.tab2Button.q();
            owner.tab2Button.l();
            owner.tab3Button.q();
            owner.tab3Button.l();
            owner.tabSelected[0] = false;
            owner.tabSelected[1] = false;
            owner.tabSelected[2] = false;
            owner.tabSelected[3] = false;
            owner.tabSelected[4] = false;
            owner.currentMode = 0;

        } else if (pSceneTouchEvent.e() == 1) {
            owner.showSubMenu();

        }
        return super.a(pSceneTouchEvent, pTouchAreaLocalX,
                pTouchAreaLocalY);
    }
}
