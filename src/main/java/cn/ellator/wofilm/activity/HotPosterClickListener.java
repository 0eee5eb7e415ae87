/*
 * Opens PosterViewActivity with the film's full still list under the postStr extra; the clicked
 * still's position is not passed.
 */
package cn.ellator.wofilm.activity;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;
import java.util.List;

/**
 * 影片详情:点击剧照进入大图浏览
 */
final class HotPosterClickListener implements View.OnClickListener {

	final FilmDetailContentActivity activity;
	private final List<String> stills;

	HotPosterClickListener(FilmDetailContentActivity activity, List<String> stills) {
		this.activity = activity;
		this.stills = stills;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, PosterViewActivity.class);
		// The cast requires the list to be Serializable, such as an ArrayList, or it throws
		// ClassCastException.
		intent.putExtra("postStr", (Serializable) stills);
		activity.startActivity(intent);
	}
}
