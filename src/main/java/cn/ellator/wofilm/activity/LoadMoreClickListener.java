/*
 * Requests the next page of the user's orders when the footer is tapped. A loading footer takes
 * the footer's place, and results are reported back to MyOrdersActivity.
 */
package cn.ellator.wofilm.activity;

import android.view.View;

import cn.ellator.wofilm.task.OrderListTask;
import cn.ellator.wofilm.util.UserPrefs;

/**
 * 我的订单“更多”：加载下一页
 */
final class LoadMoreClickListener implements View.OnClickListener {
    LoadMoreClickListener(MyOrdersActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.orderList.removeFooterView(activity.footerView);
        activity.orderList.addFooterView(activity.loadingView);
        // pageNo is incremented first, so the task asks for the page after the last one loaded.
        activity.pageNo++;
        activity.ordersLoader = new OrderListTask(activity,
                UserPrefs.getUserId(activity), activity.pageNo, activity);
        activity.ordersLoader.start();
    }

    final MyOrdersActivity activity;
}
