/*
 * Dialog button listener that cancels its dialog on any press; unlike DismissAndRefreshListener it
 * calls nothing on the activity.
 */
package vn.calridor.app.funnyphoto;

import android.content.DialogInterface;

class DismissDialogListener implements android.content.DialogInterface.OnClickListener {
	final NewBitmapLoaded activity;

    DismissDialogListener(NewBitmapLoaded newbitmaploaded) {
        super();
        activity = newbitmaploaded;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.cancel();
    }
}
