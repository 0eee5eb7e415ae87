/*
 * Click listener for the third slot of a grid row. It selects the Area at index position*3 + 2,
 * following the same steps as the first- and second-slot listeners: it broadcasts finishHomePage,
 * saves the last area name, fills AppSession, broadcasts finish and starts a home activity.
 */
package cn.ellator.wofilm.activity;

import android.content.Intent;
import android.view.View;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.entity.Area;
import cn.ellator.wofilm.util.UserPrefs;

final class ThirdCityClickListener implements View.OnClickListener {
    
	final CityGridAdapter adapter;
	private final int position;
	     
    ThirdCityClickListener(CityGridAdapter cityGridAdapter, int position) {
        this.adapter = cityGridAdapter;
        this.position = position;
    }

	public final void onClick(View view) {
		adapter.context.sendBroadcast(new Intent("finishHomePage"));
		// This slot exists only on full rows. For example, row 1 reads index 1*3 + 2 = 5, the last
		// city of that row of three.
		UserPrefs.setLastAreaName(adapter.context,
				((Area)adapter.cities
						.get(position * 3 + 2)).areaName);
		AppSession.getInstance()
				.setAreaNo(
						((Area)adapter.cities
								.get(position * 3 + 2)).areaNo);
		AppSession.getInstance()
				.setAreaName(
						((Area)adapter.cities
								.get(position * 3 + 2)).areaName);

		if ("ellator".equals("library")) {
			Intent intent = new Intent();
			intent.setClass(adapter.context, HomeLibraryActivity.class);

			adapter.context.sendBroadcast(new Intent("finish"));
			adapter.context.startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.setClass(adapter.context, HomePageActivity.class);

			adapter.context.sendBroadcast(new Intent("finish"));
			adapter.context.startActivity(intent);
		}
	}
}
