/*
 * Handles taps on the introduction list: only the item at index 4 leaves the activity, starting a
 * home screen and finishing the current one.
 */
package cn.ellator.wofilm.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class HomeJumpItemListener implements AdapterView.OnItemClickListener {
	HomeJumpItemListener(UseIntroduceActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> adapterview, View view,
			int index, long arg) {
		if (index == 4) {
			// The two literals differ, so the library screen is never chosen and HomePageActivity
			// opens.
			if ("ellator".equals("library")) {
				activity.startActivity(new Intent().setClass(activity,
						HomeLibraryActivity.class));
				activity.finish();
			} else {
				activity.startActivity(new Intent().setClass(activity,
						HomePageActivity.class));
				activity.finish();
			}
		}
	}

	final UseIntroduceActivity activity;
}
