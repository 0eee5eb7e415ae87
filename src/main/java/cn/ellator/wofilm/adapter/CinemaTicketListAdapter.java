/*
 * Lists ticket offers from SessionInfo objects, one row each with a subtitle, a validity text and
 * two prices. getView reuses rows through a CinemaTicketViewHolder tag and formats the prices with
 * DecimalFormat.
 */
package cn.ellator.wofilm.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ellator.wofilm.R;
import cn.ellator.wofilm.entity.SessionInfo;
import cn.ellator.wofilm.util.Utils;

import java.text.DecimalFormat;
import java.util.List;

public final class CinemaTicketListAdapter
  extends BaseAdapter
{
  private Activity activity;
  private LayoutInflater inflater;
  /**
   * Stored as given; getCount calls size() on it, so it must not be null.
   */
  private List tickets;

  public CinemaTicketListAdapter(Activity activity, List tickets)
  {
    this.tickets = tickets;
    this.activity = activity;
    this.inflater = LayoutInflater.from(activity);
  }

  public final int getCount()
  {
    return this.tickets.size();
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
    CinemaTicketViewHolder holder;
    if (convertView == null)
    {
      convertView = this.inflater.inflate(R.layout.cinema_common_tickets_list_item, null);
      holder = new CinemaTicketViewHolder();
      holder.typeText = ((TextView)convertView.findViewById(R.id.common_tickets_type));
      holder.dateText = ((TextView)convertView.findViewById(R.id.effective_date));
      holder.retailPriceText = ((TextView)convertView.findViewById(R.id.retail_price_txt));
      holder.memberPriceText = ((TextView)convertView.findViewById(R.id.member_price_txt));
      convertView.setTag(holder);
    }
    else
    {
      holder = (CinemaTicketViewHolder)convertView.getTag();
    }
    holder.typeText.setText(((SessionInfo)this.tickets.get(position)).subtitle);
    // The cinema field supplies the validity text: at level 2 it goes through
    // Utils.formatLongDateTime, otherwise it is shown as is, followed by the R.string.day text.
    String str = ((SessionInfo)this.tickets.get(position)).cinema;
    if (((SessionInfo)this.tickets.get(position)).level == 2)
    {
      String formattedDate = Utils.formatLongDateTime(str);
      holder.dateText.setText(formattedDate);
    }
    else
    {
      holder.dateText.setText(str + this.activity.getResources().getString(R.string.day));
    }
    // Pattern "#0.0" keeps one decimal and at least one integer digit, so 8 prints as "￥8.0/" and
    // 0.5 as "￥0.5/"; the width field supplies this retail price.
    holder.retailPriceText.setText("￥" + new DecimalFormat("#0.0").format(((SessionInfo)this.tickets.get(position)).width) + "/");
    // The scale field supplies the member price, shown right after the retail price's slash.
    holder.memberPriceText.setText("￥" + new DecimalFormat("#0.0").format(((SessionInfo)this.tickets.get(position)).scale));
    return convertView;
  }
}
