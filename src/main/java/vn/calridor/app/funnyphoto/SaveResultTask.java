/*
 * Runs on the UI thread after a successful save and picks the follow-up from the result code: 1
 * shares the file, 2 sets it as wallpaper, and 3 loads it on a new thread. Any other code
 * registers it with the media scanner and shows a toast.
 */
package vn.calridor.app.funnyphoto;

import android.widget.Toast;

class SaveResultTask implements Runnable
{
	 final BitmapSaveCallback callback;
    private final int resultCode;
    private final String filePath;

    SaveResultTask(BitmapSaveCallback bitmapsavecallback, int i, String s)
    {
        super();
        callback = bitmapsavecallback;
        resultCode = i;
        filePath = s;
    }

    @Override
    public void run()
    {
        if(resultCode == 1){
        	ImageUtils.shareImage(callback.activity, filePath);
            callback.activity.isSaving = false;
        }else if(resultCode == 2){
        	// Codes 2 and 3 leave isSaving as it is, so UploadWaitTask keeps waiting after them.
        	callback.activity.setWallpaper(filePath);
        }else if(resultCode == 3){
        	new Thread(() -> callback.activity.loadBitmapFile(filePath)).start(); // the upload waits on the network
        }else{
            new MediaScanClient(callback.activity, filePath, "image/jpeg");
            Toast.makeText(callback.activity, "A\u0309nh v\u01b0\u0300a \u0111\u01b0\u01a1\u0323c l\u01b0u: " + filePath, Toast.LENGTH_SHORT).show();
        callback.activity.isSaving = false;}
    }
}
