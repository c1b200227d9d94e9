package vn.calridor.app.funnyphoto;

import android.content.DialogInterface;

class DismissAndRefreshListener implements android.content.DialogInterface.OnClickListener {
	final NewBitmapLoaded activity;

    DismissAndRefreshListener(NewBitmapLoaded newbitmaploaded) {
        super();
        activity = newbitmaploaded;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // Cancels this dialog first, then calls showSaveCroppedDialog; the pressed button is ignored.
        dialoginterface.cancel();
        activity.showSaveCroppedDialog();
    }
}
