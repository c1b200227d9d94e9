package vn.calridor.util.overlay;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

class KeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final OverlayView overlay;
    int previousHeight;

    KeyboardListener(OverlayView overlay) {
        this.overlay = overlay;
        // -100 means no earlier reading. A first layout with a difference of 0 does not count as a
        // drop, since 0 is not below -100.
        previousHeight = -100;
    }

    /*
     * Requests focus for the overlay when the hidden height drops back to
     * zero from a larger value; otherwise remembers the current height.
     */
    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        overlay.container.getWindowVisibleDisplayFrame(r);
        // Height hidden below the visible frame: a root of 1920 with a visible frame of 1200 gives
        // 720; with nothing covering it, 0.
        int heightDiff = overlay.container.getRootView().getHeight()
                - (r.bottom - r.top);
        // Fires only on a drop from a positive difference to exactly 0, then resets so the next
        // drop fires again.
        if (heightDiff < previousHeight && heightDiff == 0) {
            overlay.requestFocus();
            previousHeight = -100;
        } else {
            previousHeight = heightDiff;
        }
    }
}
