/*
 * Decides where a chosen show leads. A user with no login (user id -1) is sent to the login page
 * first. The show saved under "showNo" is then looked up in the session's show list and opened
 * either as a web page or as seat selection, and the activity finishes once that choice is made.
 */
package cn.ellator.wofilm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.BaseActivity;
import cn.ellator.wofilm.entity.ScheduleDate;
import cn.ellator.wofilm.util.UserPrefs;

import java.util.List;

/**
 * 排期选座页面选中场次(UserPrefs.saveSchedule)后的购票方式选择:
 * 未登录先登录;活动场次进入活动网页,普通场次进入选座购票
 */
public class ChoosePayActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (UserPrefs.getUserId(this) == -1) {
			startActivityForResult(new Intent().setClass(this, LoginPageActivity.class), 2);
		} else {
			choose();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 2 is the login started in onCreate. Only a successful login continues; a
		// cancelled one closes the activity.
		if (resultCode == RESULT_OK && requestCode == 2) {
			choose();
		} else {
			finish();
		}
	}

	private void choose() {
		String showNo = getSharedPreferences("ellator_wofilm_preference", Context.MODE_PRIVATE).getString("showNo", "");
		List films = AppSession.getInstance().getShows();
		int position = 0;
		// This is a linear search for the matching showNo, and it stops at the last index even
		// when nothing matches. With three shows and no match, position ends at 2 and that last
		// show is used.
		while (position < films.size() - 1 && !showNo.equals(((ScheduleDate) films.get(position)).showNo)) {
			position++;
		}
		ScheduleDate show = (ScheduleDate) films.get(position);
		// A show that cannot be sold launches nothing, and the activity still finishes below.
		if (show.canSell) {
			Intent intent = new Intent();
			// Extra shows open a web view on the show URL with the user parameters appended. Other
			// shows go to seat selection with their details and list position.
			if (show.extra) {
				intent.setClass(this, WanDaWebActivity.class);
				intent.putExtra("webUrl", show.webUrl + UserPrefs.getUserParams(this));
			} else {
				intent.setClass(this, SelectSeatActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("showTime", show.time);
				intent.putExtra("showNo", show.showNo);
				intent.putExtra("showType", show.showType);
				intent.putExtra("hallName", show.hallName);
				intent.putExtra("hallNo", show.hallNo);
				intent.putExtra("date", show.date);
				intent.putExtra("lang", show.language);
				intent.putExtra("filmType", "film");
				intent.putExtra("fromWhere", "cinemaSchedule");
				intent.putExtra("price", show.price);
				intent.putExtra("actNo", "");
			}
			intent.putExtra("cName", getIntent().getStringExtra("cName"));
			startActivity(intent);
		}
		finish();
	}
}
