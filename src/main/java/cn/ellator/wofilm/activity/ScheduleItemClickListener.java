/*
 * Handles a tap on one show-time item on the seat selection screen. The loop finds the item whose
 * tag is the clicked item's tag and deselects all the others. If the matching item is not yet
 * selected, its schedule's time, language, show type, hall and price are copied into the activity,
 * earlier seat picks are cleared, and a SeatMapTask starts behind a progress dialog that is tied
 * to that task.
 */
package cn.ellator.wofilm.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.task.SeatMapTask;
import cn.ellator.wofilm.util.DialogUtil;

final class ScheduleItemClickListener implements View.OnClickListener {
    ScheduleItemClickListener(SelectSeatActivity activity, RelativeLayout layout,
            ImageView imageView) {
        this.activity = activity;
        itemLayout = layout;
        checkIcon = imageView;
    }

    public final void onClick(View v) {
        RelativeLayout item;
        for (int i = 0; i < activity.scheduleLayout.getChildCount(); i++) {
            item = (RelativeLayout) activity.scheduleLayout.getChildAt(i);
            // Tags are compared with ==, so only an item that carries the very same tag object
            // counts as the clicked one.
            if (itemLayout.getTag() == activity.scheduleLayout.getChildAt(i).getTag()) {
                // If the item's first child is already selected, nothing is reloaded.
                if (!item.getChildAt(0).isSelected()) {
                    checkIcon.setSelected(true);
                    // Seat picks from the previous show are dropped before the new show's map
                    // loads.
                    activity.selectedSeatsText.setText("");
                    activity.selectedSeatCodes.clear();
                    activity.selectedSeatNames.clear();
                    activity.totalPriceText.setText("");
                    // The tag is an Integer index into activity.schedules; for example, tag 2
                    // reads schedules.get(2).
                    activity.filmTimeText.setText(activity.schedules.get((Integer) item.getTag()).time);
                    activity.filmTypeText.setText(activity.schedules.get((Integer) item.getTag()).language + "/"
                            + activity.schedules.get((Integer) item.getTag()).showType);
                    activity.hallNameText.setText(activity.schedules.get((Integer) item.getTag()).hallName);
                    activity.hallName = activity.schedules.get((Integer) item.getTag()).hallName;
                    activity.showNo = activity.schedules.get((Integer) item.getTag()).showNo;
                    activity.hallNo = activity.schedules.get((Integer) item.getTag()).hallNo;
                    // When fromWhere is "activity", the price comes from the intent's "price"
                    // extra and defaults to 0 if that extra is absent.
                    if (activity.fromWhere != null && activity.fromWhere.equals("activity")) {
                        activity.price = activity.getIntent().getFloatExtra("price", 0);
                    } else {
                        activity.price = activity.schedules.get((Integer) item.getTag()).price;
                    }
                    activity.showTime = activity.schedules.get((Integer) item.getTag()).time;
                    // The task is stored on the activity and handed to the dialog DialogUtil
                    // builds, and it is started only after that dialog is created.
                    activity.seatLoadTask = new SeatMapTask(activity,
                            AppSession.getInstance().getCinemaNo(), activity.hallNo,
                            activity.showNo, activity);
                    activity.progressDialog = DialogUtil.showProgressDialog(activity, activity.getResources()
                            .getString(R.string.prompt), activity.getResources().getString(
                            R.string.loading), activity.seatLoadTask);
                    activity.seatLoadTask.start();
                }
            } else {
                // Every other item's first child is deselected, so only one show appears checked.
                item.getChildAt(0).setSelected(false);
            }
        }
    }

    final SelectSeatActivity activity;
    private final RelativeLayout itemLayout;
    private final ImageView checkIcon;
}
