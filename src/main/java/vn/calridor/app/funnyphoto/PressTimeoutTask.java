/*
 * Holds the NewBitmapLoaded it was built with and calls onPressTimeout on it each time it runs,
 * with no check of its own.
 */
package vn.calridor.app.funnyphoto;

/**
 * Runnable wrapper so onPressTimeout can be posted to another thread.
 */
class PressTimeoutTask implements Runnable {
	final NewBitmapLoaded activity;

    PressTimeoutTask(NewBitmapLoaded newbitmaploaded) {
        super();
        activity = newbitmaploaded;
    }

    @Override
    public void run() {
        activity.onPressTimeout();
    }
}
