/*
 * Hides the menu of the given MainMenuController whenever any message arrives, unless the
 * controller's menuChanged flag is set at that moment.
 */
package cn.ellator.wofilm.activity;

import android.os.Handler;
import android.os.Message;

final class AutoHideHandler extends Handler {
	final MainMenuController activity;

	AutoHideHandler(MainMenuController menuController) {
		activity = menuController;
	}

	@Override
	public void handleMessage(Message msg) {
		// The flag is read when the message is handled, not when it was sent, so a change made
		// during the wait cancels the hide.
		if (!activity.menuChanged) {
			activity.hideMenu();
		}
	}
}
