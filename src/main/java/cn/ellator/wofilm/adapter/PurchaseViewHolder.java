/*
 * Holds three matching slots, each pairing a RelativeLayout, a TextView and a Button, with no
 * methods or logic.
 */
package cn.ellator.wofilm.adapter;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class PurchaseViewHolder
{
  RelativeLayout firstLayout;
  TextView firstText;
  Button firstButton;
  RelativeLayout secondLayout;
  TextView secondText;
  Button secondButton;
  RelativeLayout thirdLayout;
  TextView thirdText;
  Button thirdButton;
}
