package cn.ellator.wofilm.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * 选项控件集合
 *
 */
final class ItemHolder {

    /** 整个项 */
    View container;

    /** 名称 */
    TextView titleView;

    /** 副标题 */
    TextView subtitleView;

    /** 左侧文本 */
    TextView leftView;

    /** 右侧文本 */
    TextView rightView;
}
