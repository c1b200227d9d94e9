/*
 * Handler that reports an upload's outcome from message codes: 1 shows a toast and opens a browser
 * on a user page built from the activity's emailAddress. Code 4 shows an alert whose OK button
 * reopens the upload dialog, and every other code shows a different toast.
 */
package vn.calridor.app.funnyphoto;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UploadResultHandler extends Handler
{
	final NewBitmapLoaded activity;

    UploadResultHandler(NewBitmapLoaded newbitmaploaded)
    {
        super();
        activity = newbitmaploaded;
    }

    @Override
    public void dispatchMessage(Message message)
    {
        if(message.what == 1)
        {
            Toast.makeText(activity, "Ba\u0323n v\u01b0\u0300a upload a\u0309nh tha\u0300nh c\u00f4ng!", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse((new StringBuilder("http://pictures.example/index/user/")).append(activity.emailAddress).toString()));
            activity.startActivity(intent);
        } else
        if(message.what == 4)
        {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
            builder.setTitle("S\u00f4\u0301 \u0111i\u00ea\u0323n thoa\u0323i ho\u0103\u0323c email bi\u0323 tr\u00f4\u0301ng!");
            builder.setPositiveButton("OK", new ContactErrorOkListener(this));
            builder.show();
        } else
        {
            Toast.makeText(activity, "Server \u0111ang b\u00e2\u0323n. Qua\u0301 tri\u0300nh g\u01b0\u0309i a\u0309nh th\u00e2\u0301t ba\u0323i!", Toast.LENGTH_SHORT).show();
        }
    }
}
