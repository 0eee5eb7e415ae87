/*
 * Search button listener for ChangeCityActivity. It hides the keyboard and, for non-blank input,
 * collects every Area in the seats lists of the top-level cities whose name contains the typed
 * text. It then shows the matches in searchList through a new CityGridAdapter in place of
 * cityListView.
 */
package cn.ellator.wofilm.activity;

import android.view.View;
import android.widget.Toast;

import cn.ellator.wofilm.R;
import cn.ellator.wofilm.entity.Area;
import cn.ellator.wofilm.util.DialogUtil;

final class CitySearchClickListener implements View.OnClickListener {
	final ChangeCityActivity activity;

	CitySearchClickListener(ChangeCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// Cleared first, so that each search starts empty and a blank search leaves nothing from
		// the previous one.
		activity.selectedCities.clear();
		DialogUtil.hideSoftInput(activity, activity.searchPic);
		// Only the blank check trims the input. The contains test below uses the text exactly as
		// typed.
		if (!"".equals(activity.searchEdit.getText().toString()
				.trim())) {
			activity.cityListView.setVisibility(View.GONE);
			activity.searchList.setVisibility(View.VISIBLE);
			// Only the inner seats entries are tested and added, not the top-level Area objects
			// that hold them.
			for (int i = 0; i < activity.cities.size(); i++) {
				for (int j = 0; j < ((Area) activity.cities.get(i)).seats
						.size(); j++) {
					Area show = (Area) ((Area) activity.cities.get(i)).seats
							.get(j);
					if (show.areaName
							.contains(activity.searchEdit
									.getText().toString())) {
						activity.selectedCities.add(show);
					}
				}
			}
			// The adapter holds selectedCities itself, so a later search that clears and refills
			// it changes what this grid reads.
			CityGridAdapter adapter = new CityGridAdapter(activity,
					activity, activity.selectedCities);
			activity.searchList.setAdapter(adapter);
		} else {
			Toast.makeText(activity, R.string.put_words,
					Toast.LENGTH_SHORT).show();
			return;
		}
	}
}
