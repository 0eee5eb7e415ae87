/*
 * Lists cinemas with name, address, distance from the session position and a sale-type icon. The
 * constructor moves sellFlag 4 entries to the end of the caller's list in place and keeps that
 * list. getView parses each cinema's coordinates, falling back to fixed defaults one coordinate at
 * a time. It then passes them, together with AppSession's latitude and longitude, to
 * DialogUtil.getDistance.
 */
package cn.ellator.wofilm.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.entity.Cinema;
import cn.ellator.wofilm.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public final class CinemaSortedListAdapter extends BaseAdapter
{
  private List cinemas;
  private LayoutInflater inflater;

  public CinemaSortedListAdapter(Activity activity, List cinemaList)
  {
    this.inflater = LayoutInflater.from(activity);
    // Stable split, so sellFlags [1, 4, 3] become [1, 3, 4].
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
    this.cinemas = cinemaList;
  }

  public final int getCount()
  {
    // Tolerates the null list the constructor may store, reporting an empty list.
    return this.cinemas == null ? 0 : this.cinemas.size();
  }

  public final Object getItem(int position)
  {
    return Integer.valueOf(position);
  }

  public final long getItemId(int position)
  {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    CinemaRowViewHolder holder;
    if (convertView == null)
    {
      // Reuses the city-list row layout and additionally binds its cinema_addr text view.
      convertView = this.inflater.inflate(R.layout.cinema_list_by_city_item, null);
      holder = new CinemaRowViewHolder();
      holder.nameText = ((TextView)convertView.findViewById(R.id.cinema_name));
      holder.addressText = ((TextView)convertView.findViewById(R.id.cinema_addr));
      holder.distanceText = ((TextView)convertView.findViewById(R.id.cinema_distance));
      holder.salePic = ((ImageView)convertView.findViewById(R.id.sale_pic));
      convertView.setTag(holder);
    }
    else
    {
      // Recycled rows arrive with their holder in the tag, which skips four findViewById lookups.
      holder = (CinemaRowViewHolder)convertView.getTag();
    }
    holder.nameText.setText(((Cinema)this.cinemas.get(position)).cinemaName);
    holder.addressText.setText(((Cinema)this.cinemas.get(position)).address);
    // Default coordinates used when the cinema's own cannot be parsed
    double latitude = 22.5240041D;
    double longitude = 114.0359677D;
    try
    {
      // Latitude and longitude are parsed separately, so a bad longitude still keeps a parsed
      // latitude and only the longitude falls back.
      latitude = Double.valueOf(((Cinema)this.cinemas.get(position)).latitude).doubleValue();
    }
    catch (NumberFormatException e)
    {
      e.printStackTrace();
    }
    try
    {
      longitude = Double.valueOf(((Cinema)this.cinemas.get(position)).longitude).doubleValue();
    }
    catch (NumberFormatException e)
    {
      e.printStackTrace();
    }
    // The double is concatenated without rounding, so the label shows every digit Java prints for
    // it, for example "3.14159 km".
    double distance = DialogUtil.getDistance(AppSession.getInstance().getLatitude(), AppSession.getInstance().getLongitude(), latitude, longitude);
    holder.distanceText.setText(distance + " km");
    // Same flag mapping as the city list: 2 gives the common icon, 1 or 3 the seat icon, and
    // anything else hides the icon with the pressed background.
    if (((Cinema)this.cinemas.get(position)).sellFlag == 2)
    {
      holder.salePic.setImageResource(R.drawable.ellator_movie_common_bg);
      holder.salePic.setVisibility(View.VISIBLE);
      convertView.setBackgroundResource(R.drawable.ellator_movie_group_list_bg_selector);
    }
    else if ((((Cinema)this.cinemas.get(position)).sellFlag == 3) || (((Cinema)this.cinemas.get(position)).sellFlag == 1))
    {
      holder.salePic.setImageResource(R.drawable.ellator_movie_seat_bg);
      holder.salePic.setVisibility(View.VISIBLE);
      convertView.setBackgroundResource(R.drawable.ellator_movie_group_list_bg_selector);
    }
    else
    {
      holder.salePic.setVisibility(View.INVISIBLE);
      convertView.setBackgroundResource(R.drawable.ellator_movie_group_list_bg_pressed);
    }
    return convertView;
  }
}
