package vn.calridor.app.funnyphoto;

class PostSaveRunnable implements Runnable{
	final SaveFinishedListener owner;
	PostSaveRunnable(SaveFinishedListener owner){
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
