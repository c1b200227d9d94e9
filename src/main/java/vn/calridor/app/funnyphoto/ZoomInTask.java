/*
 * Deferred zoomIn call. A code-1 touch on any of these buttons sets buttonReleased, so a pending
 * task then does nothing.
 */
package vn.calridor.app.funnyphoto;

class ZoomInTask implements Runnable {
	final NewBitmapLoaded activity;

    ZoomInTask(NewBitmapLoaded newbitmaploaded) {
        super();
        activity = newbitmaploaded;
    }

    @Override
    public void run() {
        // Skipped while buttonReleased is true, which the touch handlers set.
        if (!activity.buttonReleased) {
            activity.zoomIn();
        }
    }
}
