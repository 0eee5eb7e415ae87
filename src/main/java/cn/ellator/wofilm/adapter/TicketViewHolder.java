package cn.ellator.wofilm.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class TicketViewHolder {
    TextView typeView;
    TextView dateView;
    ImageView iconView;

    private TicketViewHolder() {
    }

    TicketViewHolder( byte ignored ) {
        this();
    }

}
