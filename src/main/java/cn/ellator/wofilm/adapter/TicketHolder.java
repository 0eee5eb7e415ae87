package cn.ellator.wofilm.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 我的电子券列表项
 *
 */
final class TicketHolder {

    /** 名称 */
    TextView nameView;

    /** 券有效日期 */
    TextView dateView;

    /** 新券标识 */
    ImageView newBadge;

    /** 券类型 */
    ImageView saleTypeView;
}
