/*
 * Save callback that posts the outcome to the UI thread: success runs SaveResultTask with the
 * stored result code and path, and failure runs SaveFailedTask with the path.
 */
package vn.calridor.app.funnyphoto;

class BitmapSaveCallback implements org.anddev.andengine.d.f.e {
	final NewBitmapLoaded activity;
    private final int resultCode;

    BitmapSaveCallback(NewBitmapLoaded newbitmaploaded, int i) {
        activity = newbitmaploaded;
        resultCode = i;
    }

    @Override
    public void a(String s)
    {
        activity.runOnUiThread(new SaveResultTask(this, resultCode, s));
    }

    @Override
    public void a(String s, Exception exception)
    {
    	activity.runOnUiThread(new SaveFailedTask(this, s));
    }
}
