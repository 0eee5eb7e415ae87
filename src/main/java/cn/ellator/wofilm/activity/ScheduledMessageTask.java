package cn.ellator.wofilm.activity;

import android.os.Message;

import java.util.TimerTask;

final class ScheduledMessageTask extends TimerTask {
	final MainMenuController activity;

	ScheduledMessageTask(MainMenuController menuController) {
		activity = menuController;
	}

	public void run() {
		Message message = activity.updateHandler.obtainMessage(256);
		message.sendToTarget();
	}
}
