/*
 * Key listener that the overlay sets on itself, its container and each added view; a back-key
 * press dismisses the overlay and is consumed, while all other keys pass through.
 */
package vn.calridor.util.overlay;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
    final OverlayView overlay;

    BackKeyListener(OverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    overlay.dismiss();
                    return true;
            }
        }
        return false;
    }

}
