/*
 * After a one-second pause, re-enables shake handling on the home page according to the user's
 * setting, unless the page is already finishing.
 */
package cn.ellator.wofilm.activity;

import cn.ellator.wofilm.util.UserPrefs;

import com.ellator.shake.ShakeListener;

/**
 * 首页后台任务：稍候按设置重新打开摇一摇
 */
final class ReopenShakeRunnable implements Runnable {
	final HomePageActivity activity;

	ReopenShakeRunnable(HomePageActivity homePageActivity) {
		activity = homePageActivity;
	}

	public void run() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (activity.isFinishing()) {
			return;
		}
		ShakeListener.enabled = UserPrefs.isRockSetValue(activity);
		activity.menuController.active = true;
		// The listener is unregistered before it is registered again, so it is set up afresh.
		activity.shakeListener.unregister();
		activity.shakeListener.register();
	}
}
