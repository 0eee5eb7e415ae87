/*
 * Holds three TextView references, one ImageView and a RelativeLayout; fields only, no methods.
 */
package cn.ellator.wofilm.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class GroupViewHolder
{
  TextView cinemaCountText;
  TextView commonCountText;
  ImageView arrowIcon;
  TextView nameText;
  RelativeLayout layout;
}
