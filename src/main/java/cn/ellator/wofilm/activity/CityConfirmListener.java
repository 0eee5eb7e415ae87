/*
 * Dialog button listener that makes the given city the current area. It broadcasts finishHomePage,
 * saves the name as the last area in UserPrefs, and fills AppSession with the name and its area
 * number. It then broadcasts finish and starts a home activity.
 */
package cn.ellator.wofilm.activity;

import android.content.DialogInterface;
import android.content.Intent;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.util.UserPrefs;

final class CityConfirmListener implements DialogInterface.OnClickListener {
	final ChangeCityActivity context;
	private final String cityName;

	CityConfirmListener(ChangeCityActivity changeCityActivity, String cityName) {
		context = changeCityActivity;
		this.cityName = cityName;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		context.sendBroadcast(new Intent("finishHomePage"));
		UserPrefs.setLastAreaName(context, cityName);
		// The area number is looked up in UserPrefs by city name rather than taken from an Area
		// object. The session is filled before startActivity so that the new screen reads the
		// chosen area.
		AppSession.getInstance().setAreaNo(UserPrefs.getAreaNo(context, cityName));
		AppSession.getInstance().setAreaName(cityName);

		if ("ellator".equals("library")) {
			Intent intent = new Intent();
			intent.setClass(context, HomeLibraryActivity.class);

			context.sendBroadcast(new Intent("finish"));
			context.startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.setClass(context, HomePageActivity.class);

			context.sendBroadcast(new Intent("finish"));
			context.startActivity(intent);
		}
	}
}
