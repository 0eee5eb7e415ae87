/*
 * Lists cinemas with name, score and a sale-type icon in a plain list. The constructor reorders
 * the caller's list in place and keeps that same list, so adapter and caller share one ordering.
 * getView then rebinds recycled rows through a CinemaCityViewHolder stored as the view tag.
 */
package cn.ellator.wofilm.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ellator.wofilm.R;
import cn.ellator.wofilm.entity.Cinema;

import java.util.ArrayList;
import java.util.List;

public final class CinemaCityListAdapter
  extends BaseAdapter
{
  private Activity activity;
  private List cinemas;
  private LayoutInflater inflater;

  public CinemaCityListAdapter(Activity activity, List cinemaList)
  {
    this.activity = activity;
    this.inflater = LayoutInflater.from(activity);
    // Stable split: entries other than 4 keep their order, then the 4s keep theirs, so sellFlags
    // [4, 2, 4, 1] become [2, 1, 4, 4].
    ArrayList leading = new ArrayList();
    ArrayList trailing = new ArrayList();
    // Reorders the given list in place so that entries of type 4 come last
    if (cinemaList != null)
    {
      for (int i = 0; i < cinemaList.size(); i++)
        if (((Cinema)cinemaList.get(i)).sellFlag != 4)
          leading.add((Cinema)cinemaList.get(i));
        else
          trailing.add((Cinema)cinemaList.get(i));
      cinemaList.clear();
      cinemaList.addAll(leading);
      cinemaList.addAll(trailing);
    }
    // A null list is stored unchanged, and getCount calls size() directly, so the list passed in
    // must not be null.
    this.cinemas = cinemaList;
  }

  public final int getCount()
  {
    return this.cinemas.size();
  }

  public final Object getItem(int position)
  {
    // Returns the position, not the Cinema; callers read the cinema from their own list.
    return Integer.valueOf(position);
  }

  public final long getItemId(int position)
  {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    CinemaCityViewHolder holder;
    if (convertView == null)
    {
      convertView = this.inflater.inflate(R.layout.cinema_list_by_city_item, null);
      holder = new CinemaCityViewHolder((byte) 0);
      holder.typeView = ((TextView)convertView.findViewById(R.id.cinema_name));
      // The view with id cinema_distance is filled with the score followed by the "fen" string.
      holder.dateView = ((TextView)convertView.findViewById(R.id.cinema_distance));
      holder.iconView = ((ImageView)convertView.findViewById(R.id.sale_pic));
      convertView.setTag(holder);
    }
    else
    {
      holder = (CinemaCityViewHolder)convertView.getTag();
    }
    holder.typeView.setText(((Cinema)this.cinemas.get(position)).cinemaName);
    holder.dateView.setText(String.valueOf(((Cinema)this.cinemas.get(position)).score) + " " + this.activity.getResources().getString(R.string.fen));
    // Flag 2 shows the common icon and flag 1 or 3 the seat icon, each with the selector
    // background; every other flag, 4 included, hides the icon and uses the pressed background.
    // Each branch sets visibility, so a recycled row never keeps an earlier icon.
    if (((Cinema)this.cinemas.get(position)).sellFlag == 2)
    {
      holder.iconView.setImageResource(R.drawable.ellator_movie_common_bg);
      holder.iconView.setVisibility(View.VISIBLE);
      convertView.setBackgroundResource(R.drawable.ellator_movie_group_list_bg_selector);
    }
    else if ((((Cinema)this.cinemas.get(position)).sellFlag == 3) || (((Cinema)this.cinemas.get(position)).sellFlag == 1))
    {
      holder.iconView.setImageResource(R.drawable.ellator_movie_seat_bg);
      holder.iconView.setVisibility(View.VISIBLE);
      convertView.setBackgroundResource(R.drawable.ellator_movie_group_list_bg_selector);
    }
    else
    {
      holder.iconView.setVisibility(View.INVISIBLE);
      convertView.setBackgroundResource(R.drawable.ellator_movie_group_list_bg_pressed);
    }
    return convertView;
  }
}
