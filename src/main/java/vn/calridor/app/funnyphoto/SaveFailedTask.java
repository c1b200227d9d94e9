/*
 * Runs on the UI thread after a failed save, toasting the path and clearing isSaving, the flag
 * UploadWaitTask polls before it hides the progress dialog.
 */
package vn.calridor.app.funnyphoto;

import android.widget.Toast;

class SaveFailedTask
    implements Runnable
{

    final BitmapSaveCallback callback;
    private final String filePath;

    SaveFailedTask(BitmapSaveCallback bitmapsavecallback, String s)
    {
        super();
        callback = bitmapsavecallback;
        filePath = s;
    }

    @Override
    public void run()
    {
        // Only the path is reported, and the saving ends.
        Toast.makeText(callback.activity, "\u0110a\u0303 xa\u0309y ra l\u00f4\u0303i, L\u01b0u a\u0309nh th\u00e2\u0301t ba\u0323i: " + filePath + " !", Toast.LENGTH_SHORT).show();
        callback.activity.isSaving = false;
    }
}
