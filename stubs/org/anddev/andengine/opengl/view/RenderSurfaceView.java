// Stand-in for the AndEngine game engine: RenderSurfaceView, a plain View (no GL) that passes touches to the engine.
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * No resolution policy sizes this view, unlike AndEngine's, which measures itself by one.
 */
public class RenderSurfaceView extends View {
    private org.anddev.andengine.c.a_2 engine;

    public RenderSurfaceView(Context context) {
        super(context);
    }

    public RenderSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** setRenderer */
    public void a(org.anddev.andengine.c.a_2 engine) {
        this.engine = engine;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (engine == null) {
            return super.onTouchEvent(event);
        }
        engine.onTouch(this, event);
        return true;
    }
}
