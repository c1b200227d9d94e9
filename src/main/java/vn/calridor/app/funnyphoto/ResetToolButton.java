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
            owner.frameLayer.q();
            owner.frameLayer.l();
            owner.stampLayer.q();
            owner.stampLayer.l();
            owner.thirdLayer.q();
            owner.thirdLayer.l();
            owner.fourthLayer.q();
            owner.fourthLayer.l();
            owner.tabSelected[0] = false;
            owner.tabSelected[1] = false;
            owner.tabSelected[2] = false;
            owner.tabSelected[3] = false;
            owner.tabSelected[4] = false;
            owner.toolMode = 0;

        } else if (pSceneTouchEvent.e() == 1) {
            owner.showSubMenu();

        }
        return super.a(pSceneTouchEvent, pTouchAreaLocalX,
                pTouchAreaLocalY);
    }
}
