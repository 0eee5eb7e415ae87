/*
 * Handles taps in the grade-sorted cinema list by passing the cinema from gradeCinemas to
 * CinemaDistanceClickListener.open, so navigation matches the distance list.
 */
package cn.ellator.wofilm.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.ellator.wofilm.entity.Cinema;

/**
 * 影院列表(按评分):点击影院,同按距离列表
 */
final class CinemaGradeClickListener implements AdapterView.OnItemClickListener {

	final CinemaListByCityAndFilmActivity activity;

	CinemaGradeClickListener(CinemaListByCityAndFilmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CinemaDistanceClickListener.open(activity, (Cinema) activity.gradeCinemas.get(position));
	}
}
