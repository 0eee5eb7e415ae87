/*
 * Package-private holder of schedule row views; the private constructor is reachable only through
 * the byte overload, whose argument is ignored.
 */
package cn.ellator.wofilm.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class CinemaScheduleViewHolder {
    TextView filmTimeView;
    TextView filmTypeView;
    TextView hallNumView;
    TextView singlePriceView;
    TextView memberPriceView;
    RelativeLayout itemLayout;
    RelativeLayout buyButton;

    private CinemaScheduleViewHolder() {
    }

    CinemaScheduleViewHolder( byte ignored ) {
        this();
    }

}
