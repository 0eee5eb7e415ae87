/*
 * Holds one ImageView and three TextView references, without any methods.
 */
package cn.ellator.wofilm.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CinemaRowViewHolder
{
  ImageView salePic;
  TextView addressText;
  TextView nameText;
  TextView distanceText;
}
