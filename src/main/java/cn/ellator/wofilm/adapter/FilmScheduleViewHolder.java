/*
 * Package-private holder of film schedule row views, including a standard price view; construction
 * goes through the byte overload, which ignores its argument.
 */
package cn.ellator.wofilm.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class FilmScheduleViewHolder {
    TextView filmTimeView;
    TextView filmTypeView;
    TextView hallNumView;
    TextView singlePriceView;
    TextView memberPriceView;
    TextView standardPriceView;
    RelativeLayout itemLayout;
    RelativeLayout buyButton;

    private FilmScheduleViewHolder() {
    }

    FilmScheduleViewHolder( byte ignored ) {
        this();
    }

}
