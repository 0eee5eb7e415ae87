/*
 * Shows provinces as groups and packs each group's cities into rows of three, so child row r holds
 * cities 3r to 3r+2 of that group's seats list. Each cell gets one click listener, built with the
 * group and row positions. That listener is shared by the cell layout, its button and its name.
 */
package cn.ellator.wofilm.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.ellator.wofilm.R;
import cn.ellator.wofilm.entity.Area;

import java.util.List;

/**
 * 城市列表：省份为组，每行三个城市
 */
public final class CityGroupAdapter extends BaseExpandableListAdapter
{
  Activity context;
  List groupList;
  private LayoutInflater inflater;

  public CityGroupAdapter(Activity context, List groupList)
  {
    this.context = context;
    this.groupList = groupList;
    this.inflater = LayoutInflater.from(context);
  }

  public final Object getChild(int groupPosition, int childPosition)
  {
    // The child object is just the row index, since one row stands for up to three cities.
    return Integer.valueOf(childPosition);
  }

  public final long getChildId(int groupPosition, int childPosition)
  {
    return childPosition;
  }

  public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
  {
    if (convertView == null)
      convertView = this.inflater.inflate(R.layout.change_city_child_item, null);
    List cities = ((Area)this.groupList.get(groupPosition)).seats;
    int[] layouts = { R.id.btn1Layout, R.id.btn2Layout, R.id.btn3Layout };
    int[] buttons = { R.id.check_btn_1, R.id.check_btn_2, R.id.check_btn_3 };
    int[] names = { R.id.city_name_1, R.id.city_name_2, R.id.city_name_3 };
    for (int i = 0; i < 3; i++)
    {
      // Cell i gets the first, second or third listener class, each created with this adapter and
      // the current group and row positions.
      View.OnClickListener listener = i == 0 ? new AreaFirstItemClickListener(this, groupPosition, childPosition)
          : i == 1 ? new AreaSecondItemClickListener(this, groupPosition, childPosition)
          : new AreaThirdItemClickListener(this, groupPosition, childPosition);
      View layout = convertView.findViewById(layouts[i]);
      // Cells past the end of the list are hidden. With 7 cities, row 2 shows city 6 and hides its
      // last two cells.
      if (3 * childPosition + i < cities.size())
      {
        ((TextView)convertView.findViewById(names[i])).setText(((Area)cities.get(3 * childPosition + i)).areaName);
        layout.setVisibility(View.VISIBLE);
      }
      else
      {
        layout.setVisibility(View.GONE);
      }
      layout.setOnClickListener(listener);
      convertView.findViewById(buttons[i]).setOnClickListener(listener);
      convertView.findViewById(names[i]).setOnClickListener(listener);
    }
    return convertView;
  }

  public final int getChildrenCount(int groupPosition)
  {
    // The row count is the city count divided by three and rounded up: 7 cities give (7 + 2) / 3 =
    // 3 rows, and 0 cities give 0.
    return (((Area)this.groupList.get(groupPosition)).seats.size() + 2) / 3;
  }

  public final Object getGroup(int groupPosition)
  {
    return this.groupList.get(groupPosition);
  }

  public final int getGroupCount()
  {
    return this.groupList.size();
  }

  public final long getGroupId(int groupPosition)
  {
    return groupPosition;
  }

  public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
  {
    if (convertView == null)
      convertView = this.inflater.inflate(android.R.layout.simple_expandable_list_item_1, null);
    ((TextView)convertView.findViewById(android.R.id.text1)).setText(((Area)this.groupList.get(groupPosition)).areaName);
    return convertView;
  }

  public final boolean hasStableIds()
  {
    // Ids are plain positions, so they are reported as not stable.
    return false;
  }

  public final boolean isChildSelectable(int groupPosition, int childPosition)
  {
    return true;
  }
}
