/*
 * Dialog button listener that leaves the editor: it cancels the dialog, finishes the activity,
 * then starts FunnyphotoActivity.
 */
package vn.calridor.app.funnyphoto;

import android.content.DialogInterface;
import android.content.Intent;

class ExitToMainClickListener implements android.content.DialogInterface.OnClickListener {
	final NewBitmapLoaded activity;

    ExitToMainClickListener(NewBitmapLoaded newbitmaploaded) {
        super();
        activity = newbitmaploaded;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.cancel();
        // finish() only marks the activity to close, so the start below still runs.
        activity.finish();
        Intent intent = new Intent(activity.getApplicationContext(), FunnyphotoActivity.class);
      activity.startActivity(intent);
    }
}
