/*
 * Thread that waits 300 ms, then calls a(false) on the given target and sets the static
 * NewBitmapLoaded.currentSpriteIndex to -2.
 */
package vn.calridor.app.funnyphoto;

class DelayedReleaseThread extends Thread {
	final NewBitmapLoaded activity;
    private final org.anddev.andengine.d.e.d target;

    DelayedReleaseThread(NewBitmapLoaded newbitmaploaded, org.anddev.andengine.d.e.d target) {
        super();
        activity = newbitmaploaded;
       this.target = target;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(300L);
        } catch (InterruptedException interruptedexception) {
            interruptedexception.printStackTrace();
        }
        target.a(false);
        NewBitmapLoaded.currentSpriteIndex = -2;
    }
}
