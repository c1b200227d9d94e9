package vn.calridor.app.funnyphoto;

import org.anddev.andengine.d.e.d;
import org.anddev.andengine.e.a.a_2;
import org.anddev.andengine.opengl.c.c.b;

class Tab2Button extends d {
    final NewBitmapLoaded owner;

    Tab2Button(NewBitmapLoaded owner, float pX, float pY, b pTextureRegion) {
        super(pX, pY, pTextureRegion);
        this.owner = owner;
    }

    @Override
    public boolean a(a_2 pSceneTouchEvent,
            float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.e() == 0) {
            owner.tabSelected[2] = !owner.tabSelected[2];
            if (owner.tabSelected[2]) {
                owner.toolMode = 2;

                owner.thirdLayer.a(owner.mainScene);
                owner.frameLayer.q();
                owner.frameLayer.l();
                owner.stampLayer.q();
                owner.stampLayer.l();
                owner.fourthLayer.q();
                owner.fourthLayer.l();
                owner.thirdPanel.a(true);
                owner.stampPanel.a(false);
                owner.framePanel.a(false);
                owner.fourthPanel.a(false);
                owner.tabSelected[1] = false;
                owner.tabSelected[3] = false;
                owner.tabSelected[0] = false;
                owner.tabSelected[4] = false;
                owner.modeCode = 2;
                owner.unregisterMenuTouch();
                owner.onToolSelected();

            } else {
                owner.toolMode = 0;
                owner.thirdLayer.q();
                owner.thirdLayer.l();
                owner.thirdPanel.a(false);
                owner.stampPanel.a(false);
                owner.framePanel.a(false);
                owner.fourthPanel.a(false);
            }

        }
        return super.a(pSceneTouchEvent, pTouchAreaLocalX,
                pTouchAreaLocalY);
    }
}
