// Stand-in for the AndEngine game engine: BaseTouchController; subclasses turn MotionEvents into touch events.
package org.anddev.andengine.e.a.a;

import android.view.MotionEvent;

public abstract class a {
    private org.anddev.andengine.c.a_2 engine;

    public void setEngine(org.anddev.andengine.c.a_2 engine) {
        this.engine = engine;
    }

    /** onHandleMotionEvent */
    public abstract boolean a(MotionEvent motionEvent);

    /** fireTouchEvent: hands one pointer (in surface pixels) to the engine. */
    protected boolean a(float x, float y, int action, int pointerId, MotionEvent motionEvent) {
        return engine != null && engine.onTouchEvent(x, y, action, pointerId, motionEvent);
    }
}
