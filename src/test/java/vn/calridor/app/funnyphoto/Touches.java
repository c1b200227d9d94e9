/*
 * Turns scene coordinates into touch events on the view read from the activity's b_3 field, in
 * that view's pixels, and dispatches each one synchronously. The constructor reads the view and
 * the camera once, so it should be built after the activity is set up. send makes one event, and
 * stroke chains send calls into a down, the moves and an up.
 */
package vn.calridor.app.funnyphoto;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.robolectric.util.ReflectionHelpers;

/** Touches as a device sends them: MotionEvents in the render surface's pixels, dispatched to that view. */
public final class Touches {
    private final View surface;
    private final org.anddev.andengine.c.a.a_2 camera;

    public Touches(BaseGameActivity activity) {
        surface = ReflectionHelpers.getField(activity, "b_3");
        camera = activity.f().getEngineOptions().getCamera();
    }

    /** One event; xy holds the scene coordinates of pointers 0, 1, ... */
    public void send(int action, float... xy) {
        // Values pair up as x then y. An odd trailing value is dropped by the integer division,
        // and an empty xy gives an event with no pointers.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            // Scales scene units to pixels. For example, with camera min x 0 and width 480 on a
            // 960-pixel-wide view, scene x 150 becomes (150 - 0) * 960 / 480 = 300.
            at[i].x = (xy[2 * i] - camera.getMinX()) * surface.getWidth() / camera.getWidth();
            at[i].y = (xy[2 * i + 1] - camera.getMinY()) * surface.getHeight() / camera.getHeight();
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now. The trailing arguments set meta state 0, button
        // state 0, precision 1 by 1, device 0, edge flags 0, source 0 and flags 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
        surface.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger put down, moved through the points, and lifted at the last. */
    public void stroke(float... xy) {
        // Needs at least one pair. With only one pair there are no moves, and the down and up fall
        // on the same point.
        send(MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        // Each pair after the first becomes a move, the last one included, and that last pair is
        // sent again as the up.
        for (int i = 2; i < xy.length; i += 2) {
            send(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        }
        send(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }
}
