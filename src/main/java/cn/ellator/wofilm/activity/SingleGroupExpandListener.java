/*
 * Expand listener for the seat detail list that keeps at most one group open at a time.
 */
package cn.ellator.wofilm.activity;

import android.widget.ExpandableListView;

final class SingleGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	final ActivitySeatDetailActivity activity;

	SingleGroupExpandListener(ActivitySeatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		// Every index except the one just opened is collapsed. With three groups and group 1
		// expanded, groups 0 and 2 get collapsed.
		for (int i = 0; i < activity.groups.size(); i++) {
            if (groupPosition != i) {
            	activity.seatList.collapseGroup(i);
            }
        }
	}

}
