/*
 * Touch listener set by OverlayView.show that consumes every touch, so no touch on the overlay
 * reaches the views beneath.
 */
package vn.calridor.util.overlay;

import android.view.MotionEvent;
import android.view.View;

class TouchBlocker implements View.OnTouchListener {
    final OverlayView overlay;

    TouchBlocker(OverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
