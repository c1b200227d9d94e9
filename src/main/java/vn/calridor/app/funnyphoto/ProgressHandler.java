/*
 * Handler that drives the activity's progressDialog from messages: what 0 shows it, and any other
 * value dismisses it; UploadWaitTask sends 0 and then 1.
 */
package vn.calridor.app.funnyphoto;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
	final NewBitmapLoaded activity;

    ProgressHandler(NewBitmapLoaded newbitmaploaded) {
        super();
        activity = newbitmaploaded;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 0) {
            activity.progressDialog.show();
        } else {
            activity.progressDialog.dismiss();
        }
    }
}
