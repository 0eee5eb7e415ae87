/*
 * Click handler for one date tab in FilmScheduleActivity. Each instance is bound to one key of a
 * map of showing lists, and a click shows that key's showings in the film list.
 */
package cn.ellator.wofilm.activity;

import android.view.View;

import cn.ellator.wofilm.R;
import cn.ellator.wofilm.adapter.FilmScheduleAdapter;
import cn.ellator.wofilm.util.Utils;

import java.util.List;
import java.util.Map;

/**
 * 影片场次页面:点击日期标签(含活动场次)切换该日的场次
 */
final class DateTabClickListener implements View.OnClickListener {

	final FilmScheduleActivity activity;
	private final Map map;
	private final String key;

	DateTabClickListener(FilmScheduleActivity activity, Map map, String key) {
		this.activity = activity;
		this.map = map;
		this.key = key;
	}

	@Override
	public void onClick(View v) {
		// Clears the selected state of every tab's schedulBtn so only the clicked view stays
		// highlighted; every child of dateTabsLayout must contain a schedulBtn view.
		for (int i = 0; i < activity.dateTabsLayout.getChildCount(); i++) {
			activity.dateTabsLayout.getChildAt(i).findViewById(R.id.schedulBtn).setSelected(false);
		}
		v.setSelected(true);
		// The sorted list replaces activity.films, and a fresh adapter is built over it rather
		// than refreshing the old one.
		activity.films = Utils.sortByShowTime((List) map.get(key));
		activity.scheduleAdapter = new FilmScheduleAdapter(activity, activity.films);
		activity.filmListView.setAdapter(activity.scheduleAdapter);
	}
}
