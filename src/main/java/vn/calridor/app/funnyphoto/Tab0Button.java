package vn.calridor.app.funnyphoto;

import org.anddev.andengine.d.e.d;
import org.anddev.andengine.e.a.a_2;
import org.anddev.andengine.opengl.c.c.b;

class Tab0Button extends d {
    final NewBitmapLoaded owner;

    Tab0Button(NewBitmapLoaded owner, float pX, float pY, b pTextureRegion) {
        super(pX, pY, pTextureRegion);
        this.owner = owner;
    }

    @Override
    public boolean a(a_2 pSceneTouchEvent,
            float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.e() == 0) {
            owner.tabSelected[0] = !owner.tabSelected[0];
            if (owner.tabSelected[0]) {
                owner.toolMode = 6;
                owner.modeCode = 6;
                owner.frameLayer.l();
                owner.frameLayer.a(owner.mainScene);
                owner.stampLayer.q();
                owner.stampLayer.l();
                owner.thirdLayer.q();
                owner.thirdLayer.l();
                owner.fourthLayer.q();
                owner.fourthLayer.l();
                owner.framePanel.a(true);
                owner.stampPanel.a(false);
                owner.thirdPanel.a(false);
                owner.fourthPanel.a(false);
                owner.tabSelected[1] = false;
                owner.tabSelected[2] = false;
                owner.tabSelected[3] = false;
                owner.tabSelected[4] = false;
                owner.unregisterMenuTouch();
            } else {
                owner.toolMode = 5;
                owner.frameLayer.q();
                owner.frameLayer.l();
                owner.framePanel.a(false);
                // Deselecting skips the default touch handling.
                return false;
            }
        }
        return super.a(pSceneTouchEvent, pTouchAreaLocalX,
                pTouchAreaLocalY);
    }
}
