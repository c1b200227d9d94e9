// Stand-in for the AndEngine game engine: LayoutGameActivity, the render surface comes from an XML layout.
package org.anddev.andengine.ui.activity;

import org.anddev.andengine.opengl.view.RenderSurfaceView;

public abstract class LayoutGameActivity extends BaseGameActivity {
    /** getLayoutID */
    protected abstract int n();

    /** getRenderSurfaceViewID */
    protected abstract int o();

    @Override
    protected void k() {
        setContentView(n());
        b_3 = (RenderSurfaceView) findViewById(o());
        b_3.a(a);
    }
}
