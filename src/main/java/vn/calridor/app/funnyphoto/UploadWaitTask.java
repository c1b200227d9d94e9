/*
 * Blocking task for a background thread: it shows the progress dialog through progressHandler,
 * then polls isSaving every 10 ms until it is false. After that it dismisses the dialog.
 */
package vn.calridor.app.funnyphoto;

class UploadWaitTask implements Runnable {
	final NewBitmapLoaded activity;

    UploadWaitTask(NewBitmapLoaded newbitmaploaded) {
        super();
        activity = newbitmaploaded;
    }

    @Override
    public void run() {
        activity.progressHandler.sendEmptyMessage(0);
        while (activity.isSaving) {
            try {
                Thread.sleep(10L);
            } catch (InterruptedException interruptedexception) {
                interruptedexception.printStackTrace();
            }
        }
        activity.progressHandler.sendEmptyMessage(1);
    }
}
