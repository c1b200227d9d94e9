package vn.calridor.app.funnyphoto;

/**
 * Runnable wrapper so onPressTimeout can be posted to another thread.
 */
class ReloadTask implements Runnable {
	final NewBitmapLoaded activity;

    ReloadTask(NewBitmapLoaded newbitmaploaded) {
        super();
        activity = newbitmaploaded;
    }

    @Override
    public void run() {
        activity.onPressTimeout();
    }
}
