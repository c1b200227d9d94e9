/*
 * Runs on the handler's thread: it passes the activity's scene to a on the object from f(), then
 * pauses before calling checkTrial.
 */
package vn.calridor.app.funnyphoto;

class ShowMenuRunnable implements Runnable{
	final MenuLoadListener owner;
	ShowMenuRunnable(MenuLoadListener owner){
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.activity.f().a(owner.activity.scene);
		try {
			// Holds the handler's thread for 500 ms before checkTrial.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		owner.activity.checkTrial();
	}
}
