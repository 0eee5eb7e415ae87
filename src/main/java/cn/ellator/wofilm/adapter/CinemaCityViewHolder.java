/*
 * Holds two text views and an icon view; created only through the byte-argument constructor.
 */
package cn.ellator.wofilm.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CinemaCityViewHolder {
    TextView typeView;
    TextView dateView;
    ImageView iconView;

    private CinemaCityViewHolder() {
    }

    CinemaCityViewHolder( byte ignored ) {
        this();
    }

}
