package cn.ellator.wofilm.activity;

import cn.ellator.wofilm.api.FilmApi;

/**
 * 启动时在后台同步城市列表（切换城市页读取其缓存）
 */
final class ConfigSyncRunnable implements Runnable {
	final MovieWelcomeActivity activity;

	ConfigSyncRunnable(MovieWelcomeActivity welcomeActivity) {
		activity = welcomeActivity;
	}

	public void run() {
		try {
			FilmApi.getInstance(activity).getAreas();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
