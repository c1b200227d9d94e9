/*
 * Dialog button listener that, whatever button or index is pressed, asks the held activity to show
 * its upload dialog.
 */
package vn.calridor.app.funnyphoto;

import android.content.DialogInterface;

class ActionClickListener implements android.content.DialogInterface.OnClickListener {
	final NewBitmapLoaded activity;

    ActionClickListener(NewBitmapLoaded newbitmaploaded) {
        super();
        activity = newbitmaploaded;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
    	activity.showUploadDialog();
    }
}
