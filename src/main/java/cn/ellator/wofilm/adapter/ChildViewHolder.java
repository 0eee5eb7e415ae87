/*
 * Holds two TextView and two ImageView references, without any methods.
 */
package cn.ellator.wofilm.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ChildViewHolder
{
  TextView minPriceText;
  ImageView picture;
  ImageView saleTypeIcon;
  TextView nameText;
}
