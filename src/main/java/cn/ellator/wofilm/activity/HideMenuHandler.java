/*
 * Runs hideMenu on the MainMenuController when a HIDE_MENU message arrives on this handler's
 * thread; it ignores messages with any other what code.
 */
package cn.ellator.wofilm.activity;

import android.os.Handler;
import android.os.Message;

final class HideMenuHandler extends Handler {
	final MainMenuController activity;

	HideMenuHandler(MainMenuController menuController) {
		activity = menuController;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MainMenuController.HIDE_MENU:
			activity.hideMenu();
		}
	}
}
