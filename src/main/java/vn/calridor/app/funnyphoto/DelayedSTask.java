package vn.calridor.app.funnyphoto;

class DelayedSTask implements Runnable {
	final NewBitmapLoaded activity;

    DelayedSTask(NewBitmapLoaded newbitmaploaded) {
        super();
        activity = newbitmaploaded;
    }

    @Override
    public void run() {
        // Skipped while sceneLocked is true, which the touch handlers set.
        if (!activity.sceneLocked) {
            activity.flipSprite();
        }
    }
}
