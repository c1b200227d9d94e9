/*
 * Dialog click handler that ignores which button was pressed and changes no state; the owner is
 * only held as a field.
 */
package vn.calridor.app.funnyphoto;

import android.content.DialogInterface;

/** Click listener that does nothing. */
class NoOpClickListener implements DialogInterface.OnClickListener {
    final NewBitmapLoaded owner;

    NoOpClickListener(NewBitmapLoaded owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // no-op
    }
}
