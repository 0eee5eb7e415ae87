/*
 * On a click, opens RangeListActivity and passes the list given at construction as the "rangeList"
 * string-list extra, so the list's elements are read there as strings.
 */
package cn.ellator.wofilm.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

final class UseRangeClickListener implements View.OnClickListener {
    UseRangeClickListener(Activity activity, ArrayList list) {
        this.activity = activity;
        rangeList = list;
    }

    public final void onClick(View v) {
        Intent intent = new Intent();

        intent.setClass(activity, RangeListActivity.class);
        intent.putStringArrayListExtra("rangeList", rangeList);
        activity.startActivity(intent);
    }

    final Activity activity;
    private final ArrayList rangeList;
}
