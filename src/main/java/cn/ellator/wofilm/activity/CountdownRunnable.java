package cn.ellator.wofilm.activity;

final class CountdownRunnable implements Runnable {
	final MainMenuController activity;

	CountdownRunnable(MainMenuController menuController) {
		activity = menuController;
	}

	public void run() {
		while (activity.active) {
			try {
				Thread.sleep(3000);
				if (activity.active) {
					activity.refreshHandler.sendEmptyMessage(0);
					break;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
