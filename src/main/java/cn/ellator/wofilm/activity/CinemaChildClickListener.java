/*
 * Handles taps on a cinema row in the area-grouped expandable list of
 * CinemaListByCityAndFilmActivity. It finds the Cinema at the tapped group and child in
 * activity.areaGroups and stores its name and number in AppSession. It then opens a next screen
 * chosen by whether the activity has a film number and by the cinema's sellFlag. The click is
 * always reported as handled.
 */
package cn.ellator.wofilm.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.entity.CinemaInfo;
import cn.ellator.wofilm.entity.Cinema;
import cn.ellator.wofilm.util.Logger;

final class CinemaChildClickListener implements ExpandableListView.OnChildClickListener {
	
	final CinemaListByCityAndFilmActivity activity; 
	CinemaChildClickListener(CinemaListByCityAndFilmActivity activity) {
		this.activity = activity;
	}

	public final boolean onChildClick(ExpandableListView parent,
			View view, int groupPosition, int childPosition, long id) {
		
		// The cinema is looked up again for every field and test below; each lookup casts the
		// group item to CinemaInfo and the child item to Cinema.
		AppSession.getInstance().setCinemaName(((Cinema)((CinemaInfo)activity.areaGroups.items.get(groupPosition)).items.get(childPosition)).cinemaName);
		AppSession.getInstance().setCinemaNo(((Cinema)((CinemaInfo)activity.areaGroups.items.get(groupPosition)).items.get(childPosition)).cinemaNo);
		Logger.log("wqy", "filmNo===>"+activity.filmNo);
		// A filmNo of only spaces trims to empty, so it takes the no-film branch just like null.
		if(activity.filmNo != null && !"".equals(activity.filmNo.trim())){ // 传值不为空有电影编号
			
			// sellFlag 1 or 3 opens the film's schedule, tagged with fromWhere "cinemaList", and 2
			// opens the common-tickets list. Any other value stores the cinema in the session but
			// opens no screen.
			if(((Cinema)((CinemaInfo)activity.areaGroups.items.get(groupPosition)).items.get(childPosition)).sellFlag == 3 || ((Cinema)((CinemaInfo)activity.areaGroups.items.get(groupPosition)).items.get(childPosition)).sellFlag == 1) {
				Intent intent = new Intent();
				intent.setClass(activity, FilmScheduleActivity.class);
				intent.putExtra("fromWhere", "cinemaList");
				activity.startActivity(intent);
			} else if (2 == ((Cinema)((CinemaInfo)activity.areaGroups.items.get(groupPosition)).items.get(childPosition)).sellFlag) {
				activity.startActivity((new Intent()).setClass(activity, CinemaCommonTicketsListActivity.class));
			}
		} else {
			
			// Without a film number, sellFlag 1 or 3 opens this cinema's own schedule instead.
			if(((Cinema)((CinemaInfo)activity.areaGroups.items.get(groupPosition)).items.get(childPosition)).sellFlag == 3 || ((Cinema)((CinemaInfo)activity.areaGroups.items.get(groupPosition)).items.get(childPosition)).sellFlag == 1) {
				activity.startActivity((new Intent()).setClass(activity, CinemaScheduleActivity.class));
			} else if (2 == ((Cinema)((CinemaInfo)activity.areaGroups.items.get(groupPosition)).items.get(childPosition)).sellFlag) {
				activity.startActivity((new Intent()).setClass(activity, CinemaCommonTicketsListActivity.class));
			}
		}
		
		return true;
	}
}
