/*
 * Loads the next page of activities when the "more" footer is tapped. The footer is swapped for a
 * loading footer, and a new ActivityListTask is started for the session's area.
 */
package cn.ellator.wofilm.activity;

import android.view.View;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.task.ActivityListTask;

/**
 * 活动列表“更多”：加载下一页
 */
final class FooterClickListener implements View.OnClickListener {
    FooterClickListener(ActivityListActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.listView.removeFooterView(activity.moreFooter);
        activity.listView.addFooterView(activity.loadingFooter);
        // The page index is advanced before the task is built, so after page 1 the task requests
        // page 2.
        activity.pageIndex++;
        activity.listTask = new ActivityListTask(activity, activity.pageIndex,
                AppSession.getInstance().getAreaNo(), activity);
        activity.listTask.start();
    }

    final ActivityListActivity activity;
}
