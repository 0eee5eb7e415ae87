package cn.ellator.wofilm.adapter;

import android.widget.TextView;

/**
 * 我的订单-选座订单
 *
 */
final class OrderHolder {

    /** 名称 */
    TextView nameView;

    /** 订单号 */
    TextView numberView;

    /** 日期 */
    TextView dateView;

    /** 时间 */
    TextView pieceView;

    /** 金额 */
    TextView priceView;

    /** 状态 */
    TextView statusView;
}
