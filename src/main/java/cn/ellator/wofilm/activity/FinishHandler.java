package cn.ellator.wofilm.activity;

import android.os.Handler;
import android.os.Message;

final class FinishHandler extends Handler {
	final MainMenuController activity;

	FinishHandler(MainMenuController menuController) {
		activity = menuController;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 256:
			activity.hideMenu();
		}
	}
}
