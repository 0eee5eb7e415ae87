/*
 * Task listener for loading seat details. onResult stores the result on the activity and, on a "0"
 * status, fills group 1 of the expandable list and opens it; onFinished closes the loading dialog.
 */
package cn.ellator.wofilm.activity;

import android.widget.Toast;

import cn.ellator.wofilm.R;
import cn.ellator.wofilm.model.CinemaListData;
import cn.ellator.wofilm.entity.CommentInfo;
import cn.ellator.wofilm.task.TaskListener;

final class SeatDetailCallback implements TaskListener {
	final ActivitySeatDetailActivity activity;

	SeatDetailCallback(ActivitySeatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinished() {
		if (null != activity.loadingDialog && activity.loadingDialog.isShowing()) {
        	activity.loadingDialog.dismiss();
        }
        // A null seatInfo at this point means no result was stored, which is reported to the user
        // as a network failure.
        if (null == activity.seatInfo) {
        	Toast.makeText(activity, R.string.network_abort,Toast.LENGTH_SHORT).show();
        }
	}

	@Override
	public void onResult(Object result) {
		activity.seatInfo = (CinemaListData)result;
		CommentInfo groupInfo;
		// The "0" in info.title marks success. In that case the items go into group 1 and that
		// group is expanded; any other value shows info.url as the toast message.
		if ("0".equals(activity.seatInfo.info.title)) {
			groupInfo = (CommentInfo) activity.groups.get(1);
        	groupInfo.items = activity.seatInfo.items;
        	activity.seatAdapter.notifyDataSetChanged();
        	activity.seatList.expandGroup(1);
        } else {
        	Toast.makeText(activity, activity.seatInfo.info.url,Toast.LENGTH_SHORT).show();
        }
	}

}
