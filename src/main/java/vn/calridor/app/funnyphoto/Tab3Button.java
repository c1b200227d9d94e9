package vn.calridor.app.funnyphoto;

import org.anddev.andengine.d.e.d;
import org.anddev.andengine.e.a.a_2;
import org.anddev.andengine.opengl.c.c.b;

class Tab3Button extends d {
    final NewBitmapLoaded owner;

    Tab3Button(NewBitmapLoaded owner, float pX, float pY, b pTextureRegion) {
        super(pX, pY, pTextureRegion);
        this.owner = owner;
    }

    @Override
    public boolean a(a_2 pSceneTouchEvent,
            float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.e() == 0) {

            owner.tabSelected[3] = !owner.tabSelected[3];
            if (owner.tabSelected[3]) {
                owner.toolMode = 3;
                owner.modeCode = 3;
                owner.fourthLayer.a(owner.mainScene);

                owner.frameLayer.q();
                owner.frameLayer.l();
                owner.stampLayer.q();
                owner.stampLayer.l();
                owner.thirdLayer.q();
                owner.thirdLayer.l();
                owner.thirdPanel.a(false);
                owner.stampPanel.a(false);
                owner.framePanel.a(false);
                owner.fourthPanel.a(true);
                owner.tabSelected[1] = false;
                owner.tabSelected[2] = false;
                owner.tabSelected[0] = false;
                owner.tabSelected[4] = false;
                owner.unregisterMenuTouch();
                owner.onToolSelected();
            } else {
                owner.toolMode = 0;
                owner.fourthLayer.q();
                owner.fourthLayer.l();
                owner.fourthPanel.a(false);
                owner.thirdPanel.a(false);
                owner.stampPanel.a(false);
                owner.framePanel.a(false);
            }
        }
        return super.a(pSceneTouchEvent, pTouchAreaLocalX,
                pTouchAreaLocalY);
    }
}
