/*
 * Confirm handler that switches the app to the located city. It stores the city as the last area,
 * updates the session, and then refreshes the menu and hot films.
 */
package cn.ellator.wofilm.activity;

import android.content.DialogInterface;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.util.UserPrefs;

/**
 * 微影库首页：切换到定位到的城市
 */
final class LocateOkListener implements DialogInterface.OnClickListener {
	final HomeLibraryActivity activity;
	private final String cityName;

	LocateOkListener(HomeLibraryActivity homeLibraryActivity, String cityName) {
		activity = homeLibraryActivity;
		this.cityName = cityName;
	}

	public void onClick(DialogInterface dialog, int which) {
		UserPrefs.setLastAreaName(activity, cityName);
		AppSession.getInstance().setAreaName(cityName);
		// The area number is looked up from the city name, so the session's name and number match
		// before the menu refresh and film load run.
		AppSession.getInstance().setAreaNo(UserPrefs.getAreaNo(activity, cityName));
		activity.menuController.refresh();
		activity.loadHotFilms();
		dialog.dismiss();
	}
}
