/*
 * Deferred rotateClockwise call. A code-1 touch on any of these buttons sets buttonReleased, so a
 * task still pending after the release does nothing.
 */
package vn.calridor.app.funnyphoto;

class RotateClockwiseTask implements Runnable {
	final NewBitmapLoaded activity;

    RotateClockwiseTask(NewBitmapLoaded newbitmaploaded) {
        super();
        activity = newbitmaploaded;
    }

    @Override
    public void run() {
        // Skipped while buttonReleased is true, which the touch handlers set.
        if (!activity.buttonReleased) {
            activity.rotateClockwise();
        }
    }
}
