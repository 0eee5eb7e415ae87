/*
 * Handles taps in the distance-sorted cinema list. The tapped cinema becomes the session's current
 * cinema, and open() picks the next screen. The grade-sorted list calls the same open(), so both
 * lists navigate identically.
 */
package cn.ellator.wofilm.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.entity.Cinema;

/**
 * 影院列表(按距离):点击影院,按售票方式进入场次、排期或通兑票页面
 */
final class CinemaDistanceClickListener implements AdapterView.OnItemClickListener {

	final CinemaListByCityAndFilmActivity activity;

	CinemaDistanceClickListener(CinemaListByCityAndFilmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		open(activity, (Cinema) activity.distanceCinemas.get(position));
	}

	/** 与CinemaChildClickListener相同的跳转 */
	static void open(CinemaListByCityAndFilmActivity activity, Cinema cinema) {
		AppSession.getInstance().setCinemaName(cinema.cinemaName);
		AppSession.getInstance().setCinemaNo(cinema.cinemaNo);
		// When a non-blank film number is set, sell flags 1 and 3 lead to that film's schedule and
		// flag 2 to the common-ticket list. Without a film number, flags 1 and 3 lead to the
		// cinema's schedule and flag 2 to the common-ticket list. Any other flag value opens
		// nothing.
		if (activity.filmNo != null && !"".equals(activity.filmNo.trim())) {
			if (cinema.sellFlag == 3 || cinema.sellFlag == 1) {
				Intent intent = new Intent();
				intent.setClass(activity, FilmScheduleActivity.class);
				intent.putExtra("fromWhere", "cinemaList");
				activity.startActivity(intent);
			} else if (2 == cinema.sellFlag) {
				activity.startActivity((new Intent()).setClass(activity, CinemaCommonTicketsListActivity.class));
			}
		} else {
			if (cinema.sellFlag == 3 || cinema.sellFlag == 1) {
				activity.startActivity((new Intent()).setClass(activity, CinemaScheduleActivity.class));
			} else if (2 == cinema.sellFlag) {
				activity.startActivity((new Intent()).setClass(activity, CinemaCommonTicketsListActivity.class));
			}
		}
	}
}
