/*
 * Meant to run on a background thread: it waits three seconds and, if the controller is still
 * active, posts a single empty message to the controller's autoHideHandler, so the hide runs on
 * that handler's thread.
 */
package cn.ellator.wofilm.activity;

final class AutoHideRunnable implements Runnable {
	final MainMenuController activity;

	AutoHideRunnable(MainMenuController menuController) {
		activity = menuController;
	}

	public void run() {
		while (activity.active) {
			try {
				// An interrupt lands in the catch and the loop sleeps again while active; after
				// one message is sent, the break ends the run.
				Thread.sleep(3000);
				if (activity.active) {
					activity.autoHideHandler.sendEmptyMessage(0);
					break;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
