/*
 * TimerTask that runs on the Timer's thread. It posts a HIDE_MENU message to the controller's
 * hideMenuHandler, so hideMenu itself runs on that handler's thread rather than here.
 */
package cn.ellator.wofilm.activity;

import android.os.Message;

import java.util.TimerTask;

final class HideMenuTask extends TimerTask {
	final MainMenuController activity;

	HideMenuTask(MainMenuController menuController) {
		activity = menuController;
	}

	public void run() {
		Message message = activity.hideMenuHandler.obtainMessage(MainMenuController.HIDE_MENU);
		message.sendToTarget();
	}
}
