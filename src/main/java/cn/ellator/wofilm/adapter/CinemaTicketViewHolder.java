/*
 * Caches one ticket row's four TextViews as its view tag.
 */
package cn.ellator.wofilm.adapter;

import android.widget.TextView;

final class CinemaTicketViewHolder
{
  TextView dateText;
  TextView retailPriceText;
  TextView typeText;
  TextView memberPriceText;
}
