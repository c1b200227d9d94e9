package vn.calridor.app.funnyphoto;

class PendingRedrawTask implements Runnable {
	final NewBitmapLoaded activity;

    PendingRedrawTask(NewBitmapLoaded newbitmaploaded) {
        super();
        activity = newbitmaploaded;
    }

    @Override
    public void run() {
        // Calls resetSelection only while isDrawing is true; otherwise nothing happens.
        if (activity.isDrawing) {
            activity.resetSelection();
        }
    }
}
