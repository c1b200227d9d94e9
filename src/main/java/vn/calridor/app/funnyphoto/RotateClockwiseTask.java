package vn.calridor.app.funnyphoto;

class RotateClockwiseTask implements Runnable {
	final NewBitmapLoaded activity;

    RotateClockwiseTask(NewBitmapLoaded newbitmaploaded) {
        super();
        activity = newbitmaploaded;
    }

    @Override
    public void run() {
        // Skipped while sceneLocked is true, which the touch handlers set.
        if (!activity.sceneLocked) {
            activity.rotateClockwise();
        }
    }
}
