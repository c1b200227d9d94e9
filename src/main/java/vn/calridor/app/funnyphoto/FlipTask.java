/*
 * Runnable form of NewBitmapLoaded.flipSprite, for code that posts or schedules the flip rather
 * than calling it directly.
 */
package vn.calridor.app.funnyphoto;

class FlipTask implements Runnable {
	final NewBitmapLoaded activity;

    FlipTask(NewBitmapLoaded newbitmaploaded) {
        super();
        activity = newbitmaploaded;
    }

    @Override
    public void run() {
        // Skipped while buttonReleased is true, which the touch handlers set.
        if (!activity.buttonReleased) {
            activity.flipSprite();
        }
    }
}
