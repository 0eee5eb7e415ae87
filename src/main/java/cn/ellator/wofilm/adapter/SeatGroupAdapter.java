/*
 * Backs a two-level list of CommentInfo groups and also serves as the list's child click handler.
 * Group 0 holds Cinema children and every other group holds CinemaGroup children; getChildView and
 * onChildClick both cast by that rule. Picking a cinema stores it in AppSession and calls
 * loadSeats. Picking a film hands its schedules to FilmScheduleActivity.
 */
package cn.ellator.wofilm.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.activity.ActivitySeatDetailActivity;
import cn.ellator.wofilm.activity.FilmScheduleActivity;
import cn.ellator.wofilm.entity.CinemaGroup;
import cn.ellator.wofilm.entity.CommentInfo;
import cn.ellator.wofilm.entity.Cinema;

import java.util.List;

/**
 * 座位票活动：第一组为活动影院，第二组为所选影院的活动影片
 */
public final class SeatGroupAdapter extends BaseExpandableListAdapter
        implements ExpandableListView.OnChildClickListener
{
  private ActivitySeatDetailActivity activity;
  private List groups;
  private LayoutInflater inflater;

  public SeatGroupAdapter(ActivitySeatDetailActivity activity, List groups, ExpandableListView listView)
  {
    this.activity = activity;
    this.groups = groups;
    this.inflater = LayoutInflater.from(activity);
    // Because the adapter registers itself here, constructing it is enough to route child taps to
    // onChildClick.
    listView.setOnChildClickListener(this);
  }

  public final Object getChild(int groupPosition, int childPosition)
  {
    return ((CommentInfo)this.groups.get(groupPosition)).items.get(childPosition);
  }

  public final long getChildId(int groupPosition, int childPosition)
  {
    return childPosition;
  }

  public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
  {
    if (convertView == null)
      convertView = this.inflater.inflate(R.layout.child_list_item, null);
    Object child = getChild(groupPosition, childPosition);
    ((TextView)convertView.findViewById(R.id.cinema_name)).setText(groupPosition == 0
        ? ((Cinema)child).cinemaName : ((CinemaGroup)child).code);
    return convertView;
  }

  public final int getChildrenCount(int groupPosition)
  {
    List items = ((CommentInfo)this.groups.get(groupPosition)).items;
    // A group whose items list is null reports zero children instead of failing.
    return items == null ? 0 : items.size();
  }

  public final Object getGroup(int groupPosition)
  {
    return this.groups.get(groupPosition);
  }

  public final int getGroupCount()
  {
    return this.groups.size();
  }

  public final long getGroupId(int groupPosition)
  {
    return groupPosition;
  }

  public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
  {
    if (convertView == null)
      convertView = this.inflater.inflate(R.layout.group_list_item, null);
    ((TextView)convertView.findViewById(R.id.area)).setText(((CommentInfo)this.groups.get(groupPosition)).name);
    return convertView;
  }

  public final boolean hasStableIds()
  {
    return false;
  }

  public final boolean isChildSelectable(int groupPosition, int childPosition)
  {
    return true;
  }

  public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
  {
    Object child = getChild(groupPosition, childPosition);
    if (groupPosition == 0)
    {
      // 选中影院：加载该影院的活动影片
      AppSession.getInstance().setCinemaNo(((Cinema)child).cinemaNo);
      AppSession.getInstance().setCinemaName(((Cinema)child).cinemaName);
      this.activity.loadSeats();
    }
    else
    {
      // 选中影片：进入该影片的活动场次
      AppSession.getInstance().setSchedules(((CinemaGroup)child).items);
      Intent intent = new Intent(this.activity, FilmScheduleActivity.class);
      intent.putExtra("fromWhere", "activity");
      intent.putExtra("cName", ((CinemaGroup)child).code);
      intent.putExtra("filmNo", ((CinemaGroup)child).name);
      this.activity.startActivity(intent);
    }
    // Returning true marks the click as handled.
    return true;
  }
}
