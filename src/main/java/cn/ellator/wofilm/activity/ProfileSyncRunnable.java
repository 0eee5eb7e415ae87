/*
 * Queries the user service for the profile of the stored user id. When the reply's error code is
 * "0", the returned nickname is saved locally.
 */
package cn.ellator.wofilm.activity;

import app.model.Profile;
import cn.ellator.wofilm.util.UserPrefs;

import com.ellator.unityUser.UserService;

/**
 * 启动时同步已登录用户的资料（昵称）
 */
final class ProfileSyncRunnable implements Runnable {
	final MovieWelcomeActivity activity;

	ProfileSyncRunnable(MovieWelcomeActivity welcomeActivity) {
		activity = welcomeActivity;
	}

	public void run() {
		Profile profile = new UserService().queryUserInfo(
				"http://user.service.example:7040/API/ApiDoing.aspx", "YOUR_APP_KEY",
				"YOUR_APP_SECRET", UserPrefs.getUserId(activity));
		// A null profile or any other error code leaves the stored nickname unchanged.
		if (profile != null && "0".equals(profile.getErrCode())) {
			UserPrefs.setNickname(activity, profile.getNickName());
		}
	}
}
