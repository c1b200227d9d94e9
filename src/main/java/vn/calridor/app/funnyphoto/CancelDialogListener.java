/*
 * Dialog button listener that cancels its own dialog on any button press, whichever index is
 * passed in.
 */
package vn.calridor.app.funnyphoto;

import android.content.DialogInterface;

class CancelDialogListener implements android.content.DialogInterface.OnClickListener {
	final NewBitmapLoaded activity;

    CancelDialogListener(NewBitmapLoaded newbitmaploaded) {
        super();
        activity = newbitmaploaded;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.cancel();
    }
}
