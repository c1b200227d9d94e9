package vn.calridor.app.funnyphoto;

class DelayedFTask implements Runnable {
	final NewBitmapLoaded activity;

    DelayedFTask(NewBitmapLoaded newbitmaploaded) {
        super();
        activity = newbitmaploaded;
    }

    @Override
    public void run() {
        // Skipped while sceneLocked is true, which the touch handlers set.
        if (!activity.sceneLocked) {
            activity.zoomOut();
        }
    }
}
