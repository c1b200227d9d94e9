package vn.calridor.app.funnyphoto;

import org.anddev.andengine.d.e.d;
import org.anddev.andengine.e.a.a_2;
import org.anddev.andengine.opengl.c.c.b;

class Tab1Button extends d {
    final NewBitmapLoaded owner;

    Tab1Button(NewBitmapLoaded owner, float pX, float pY, b pTextureRegion) {
        super(pX, pY, pTextureRegion);
        this.owner = owner;
    }

    @Override
    public boolean a(a_2 pSceneTouchEvent,
            float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.e() == 0) {
            owner.tabSelected[1] = !owner.tabSelected[1];
            if (owner.tabSelected[1]) {
                owner.toolMode = 1;
                owner.modeCode = 1;
                owner.stampLayer.l();

                owner.stampLayer.a(owner.mainScene);
                owner.frameLayer.q();
                owner.frameLayer.l();

                owner.extraLayer.q();
                owner.extraLayer.l();

                owner.thirdLayer.q();
                owner.thirdLayer.l();
                owner.fourthLayer.q();
                owner.fourthLayer.l();
                owner.stampPanel.a(true);
                owner.framePanel.a(false);
                owner.thirdPanel.a(false);
                owner.fourthPanel.a(false);
                owner.tabSelected[0] = false;
                owner.tabSelected[2] = false;
                owner.tabSelected[3] = false;
                owner.tabSelected[4] = false;
                owner.unregisterMenuTouch();
                owner.onToolSelected();
            } else {
                owner.stampLayer.l();
                owner.stampLayer.q();
                owner.stampPanel.a(false);
                owner.toolMode = 0;
                owner.registerMenuTouch();
            }

        }
        return super.a(pSceneTouchEvent, pTouchAreaLocalX,
                pTouchAreaLocalY);
    }
}
