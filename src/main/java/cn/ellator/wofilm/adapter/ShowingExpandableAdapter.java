/*
 * Backs an ExpandableListView whose groups are CinemaInfo entries and whose children are the
 * Cinema objects in each group's items list. Group headers show the address, a cinema count and a
 * second count, with an arrow that follows the expanded state. Child rows show the cinema name, a
 * sale-type icon, and either a price or a showing count. Which child text appears depends on the
 * cinema's sellFlag and on whether the host Activity's intent carries a non-blank "filmNo" extra.
 * Both view methods recycle convertView through holder objects kept in the view tag.
 */
package cn.ellator.wofilm.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ellator.wofilm.R;
import cn.ellator.wofilm.entity.CinemaInfo;
import cn.ellator.wofilm.entity.Cinema;

import java.text.DecimalFormat;
import java.util.List;

public final class ShowingExpandableAdapter extends BaseExpandableListAdapter
{
  /**
   * Overwritten on every getGroupView call, so it reflects whichever group header was drawn last,
   * not one particular group.
   */
  private boolean groupExpanded;
  private Activity activity;
  private LayoutInflater inflater;
  /**
   * CinemaInfo entries, each with an items list of Cinema rows; the reference is kept rather than
   * copied, so later changes to the caller's list appear after notifyDataSetChanged.
   */
  private List groups;

  public ShowingExpandableAdapter(Activity activity, List groups)
  {
    this.groups = groups;
    this.activity = activity;
    this.inflater = LayoutInflater.from(activity);
  }

  /**
   * Returns the child position, not the Cinema; callers index the groups themselves.
   */
  public final Object getChild(int groupPosition, int childPosition)
  {
    return Integer.valueOf(childPosition);
  }

  public final long getChildId(int groupPosition, int childPosition)
  {
    return childPosition;
  }

  public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
  {
    ChildViewHolder holder;
    if (convertView == null)
    {
      // Child rows inflate child_list_item once and cache four views in a ChildViewHolder tag.
      convertView = this.inflater.inflate(R.layout.child_list_item, null);
      holder = new ChildViewHolder();
      holder.nameText = ((TextView)convertView.findViewById(R.id.cinema_name));
      holder.minPriceText = ((TextView)convertView.findViewById(R.id.min_price));
      holder.saleTypeIcon = ((ImageView)convertView.findViewById(R.id.sale_type));
      holder.picture = ((ImageView)convertView.findViewById(R.id.child_list_pic));
      convertView.setTag(holder);
    }
    else
    {
      holder = (ChildViewHolder)convertView.getTag();
    }
    // Read from the host Activity's intent on each child bind; a non-blank filmNo switches
    // sellFlag 1 and 3 rows from the lowest price to the remaining showings count.
    String filmNo = this.activity.getIntent().getStringExtra("filmNo");
    holder.nameText.setText(((Cinema)((CinemaInfo)this.groups.get(groupPosition)).items.get(childPosition)).cinemaName);
    if (((Cinema)((CinemaInfo)this.groups.get(groupPosition)).items.get(childPosition)).sellFlag == 2)
    {
      holder.saleTypeIcon.setVisibility(View.VISIBLE);
      holder.saleTypeIcon.setImageResource(R.drawable.ellator_movie_common_bg);
      // Pattern "#0.00" always shows two decimals, so 35 becomes "35.00" before the "元" suffix.
      holder.minPriceText.setText(this.activity.getResources().getString(R.string.lowest_price) + new DecimalFormat("#0.00").format(((Cinema)((CinemaInfo)this.groups.get(groupPosition)).items.get(childPosition)).lowestPrice) + "元");
      convertView.setBackgroundResource(R.drawable.ellator_movie_child_list_bg_selector);
    }
    else if (((Cinema)((CinemaInfo)this.groups.get(groupPosition)).items.get(childPosition)).sellFlag == 3)
    {
      holder.saleTypeIcon.setVisibility(View.VISIBLE);
      holder.saleTypeIcon.setImageResource(R.drawable.ellator_movie_seat_bg);
      if ((filmNo != null) && (!"".equals(filmNo.trim())))
      {
        holder.minPriceText.setText(this.activity.getResources().getString(R.string.remain_schedule) + ((Cinema)((CinemaInfo)this.groups.get(groupPosition)).items.get(childPosition)).remainCount + this.activity.getResources().getString(R.string.chang));
      }
      else
      {
        holder.minPriceText.setText(this.activity.getResources().getString(R.string.lowest_price) + new DecimalFormat("#0.00").format(((Cinema)((CinemaInfo)this.groups.get(groupPosition)).items.get(childPosition)).lowestPrice) + "元");
      }
      convertView.setBackgroundResource(R.drawable.ellator_movie_child_list_bg_selector);
    }
    else if (((Cinema)((CinemaInfo)this.groups.get(groupPosition)).items.get(childPosition)).sellFlag == 1)
    {
      holder.saleTypeIcon.setVisibility(View.VISIBLE);
      holder.saleTypeIcon.setImageResource(R.drawable.ellator_movie_seat_bg);
      if ((filmNo != null) && (!"".equals(filmNo.trim())))
      {
        holder.minPriceText.setText(this.activity.getResources().getString(R.string.remain_schedule) + ((Cinema)((CinemaInfo)this.groups.get(groupPosition)).items.get(childPosition)).remainCount + this.activity.getResources().getString(R.string.chang));
      }
      else
      {
        holder.minPriceText.setText(this.activity.getResources().getString(R.string.lowest_price) + new DecimalFormat("#0.00").format(((Cinema)((CinemaInfo)this.groups.get(groupPosition)).items.get(childPosition)).lowestPrice) + "元");
      }
      convertView.setBackgroundResource(R.drawable.ellator_movie_child_list_bg_selector);
    }
    else
    {
      // Any other flag, 4 included, hides the icon and always shows the lowest price.
      holder.saleTypeIcon.setVisibility(View.INVISIBLE);
      holder.minPriceText.setText(this.activity.getResources().getString(R.string.lowest_price) + new DecimalFormat("#0.00").format(((Cinema)((CinemaInfo)this.groups.get(groupPosition)).items.get(childPosition)).lowestPrice) + "元");
      convertView.setBackgroundResource(R.drawable.ellator_movie_group_list_bg_pressed);
    }
    return convertView;
  }

  public final int getChildrenCount(int groupPosition)
  {
    // Throws if groupPosition is out of range or the group's items list is null.
    return ((CinemaInfo)this.groups.get(groupPosition)).items.size();
  }

  public final Object getGroup(int groupPosition)
  {
    return Integer.valueOf(groupPosition);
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
    GroupViewHolder holder;
    if (convertView == null)
    {
      convertView = this.inflater.inflate(R.layout.group_list_item, null);
      holder = new GroupViewHolder();
      holder.nameText = ((TextView)convertView.findViewById(R.id.area));
      holder.cinemaCountText = ((TextView)convertView.findViewById(R.id.cinema_count));
      holder.commonCountText = ((TextView)convertView.findViewById(R.id.common_count));
      holder.arrowIcon = ((ImageView)convertView.findViewById(R.id.group_list_pic));
      holder.layout = ((RelativeLayout)convertView.findViewById(R.id.layout_1));
      convertView.setTag(holder);
    }
    else
    {
      holder = (GroupViewHolder)convertView.getTag();
    }
    holder.nameText.setText(((CinemaInfo)this.groups.get(groupPosition)).address);
    // count is followed by the can_cinema string and distance by can_common_num, so both header
    // numbers come straight from CinemaInfo fields.
    holder.cinemaCountText.setText(((CinemaInfo)this.groups.get(groupPosition)).count + this.activity.getResources().getString(R.string.can_cinema));
    holder.commonCountText.setText(((CinemaInfo)this.groups.get(groupPosition)).distance + this.activity.getResources().getString(R.string.can_common_num));
    // The arrow image follows isExpanded on every bind, so recycled headers never keep a stale
    // arrow.
    if (isExpanded)
    {
      holder.arrowIcon.setImageResource(R.drawable.ellator_movie_menu_down_pressed);
      this.groupExpanded = true;
    }
    else
    {
      holder.arrowIcon.setImageResource(R.drawable.ellator_movie_group_list);
      this.groupExpanded = false;
    }
    // layout_1 is hidden only for the first group; the else branch restores it on recycled views.
    if (groupPosition == 0)
      holder.layout.setVisibility(View.GONE);
    else
      holder.layout.setVisibility(View.VISIBLE);
    return convertView;
  }

  public final boolean hasStableIds()
  {
    // False because ids are plain positions that shift when groups or items change.
    return false;
  }

  public final boolean isChildSelectable(int groupPosition, int childPosition)
  {
    // True for every child, so the list delivers child clicks.
    return true;
  }
}
