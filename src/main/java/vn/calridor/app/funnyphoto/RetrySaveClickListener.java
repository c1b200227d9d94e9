/*
 * Dialog button listener that calls saveImage(0) on the activity for any button pressed, the same
 * call as options item 2.
 */
package vn.calridor.app.funnyphoto;

import android.content.DialogInterface;

class RetrySaveClickListener implements android.content.DialogInterface.OnClickListener {
	final NewBitmapLoaded activity;

    RetrySaveClickListener(NewBitmapLoaded newbitmaploaded) {
        super();
        activity = newbitmaploaded;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        activity.saveImage(0);
    }
}
