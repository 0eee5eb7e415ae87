package cn.ellator.wofilm.adapter;

import android.widget.TextView;

final class TicketViewHolder2
{
  TextView dateText;
  TextView retailPriceText;
  TextView typeText;
  TextView memberPriceText;
}
