// Stand-in for the AndEngine game engine: TouchEvent (scene coordinates; actions 0 DOWN, 1 UP, 2 MOVE as MotionEvent).
package org.anddev.andengine.e.a;

import android.view.MotionEvent;

public class a_2 {
    private final float x, y;
    private final int action, pointerId;
    private final MotionEvent motionEvent;

    /**
     * Built directly and immutable here; AndEngine pools TouchEvents through obtain and recycle.
     */
    public a_2(float x, float y, int action, int pointerId, MotionEvent motionEvent) {
        this.x = x;
        this.y = y;
        this.action = action;
        this.pointerId = pointerId;
        this.motionEvent = motionEvent;
    }

    /** getX, getY */
    public float b() { return x; }

    public float c() { return y; }

    /** getPointerID */
    public int d() { return pointerId; }

    /** getAction */
    public int e() { return action; }

    /** getMotionEvent */
    public MotionEvent g() { return motionEvent; }
}
