/*
 * Deferred call to NewBitmapLoaded.resetSelection. The flag is read when the task runs, not when
 * it is built or posted.
 */
package vn.calridor.app.funnyphoto;

class ResetSelectionTask implements Runnable {
	final NewBitmapLoaded activity;

    ResetSelectionTask(NewBitmapLoaded newbitmaploaded) {
        super();
        activity = newbitmaploaded;
    }

    @Override
    public void run() {
        // Calls resetSelection only while pressPending is true; otherwise nothing happens.
        if (activity.pressPending) {
            activity.resetSelection();
        }
    }
}
