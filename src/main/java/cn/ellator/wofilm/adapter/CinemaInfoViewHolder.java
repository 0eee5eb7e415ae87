/*
 * Pairs one TextView with one ImageView; plain fields, no methods.
 */
package cn.ellator.wofilm.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CinemaInfoViewHolder
{
  TextView label;
  ImageView icon;
}
