/*
 * Any message sent to this handler makes the owning list activity's adapter refresh its rows; the
 * message's content is not read.
 */
package cn.ellator.wofilm.activity;

import android.os.Handler;
import android.os.Message;

final class ActivityListHandler extends Handler {
	
	final ActivityListActivity activity;

	ActivityListHandler(ActivityListActivity activity) {
		super();
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		activity.listAdapter.notifyDataSetChanged();
	}
}
