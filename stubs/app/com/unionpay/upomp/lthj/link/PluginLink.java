/*
 * Stand-in for the UnionPay plug-in's resource bridge (PluginLink): the resource ids the plug-in code
 * uses. Strings, the bank card rows and their view ids are the plug-in resources merged into the app (upomp_lthj_*);
 * the plug-in's drawables are not here (0: no image).
 */
package com.unionpay.upomp.lthj.link;

import cn.ellator.wofilm.R;

public final class PluginLink {
    public static int getStringupomp_lthj_getting_mac() {
        return R.string.upomp_lthj_getting_mac;
    }

    public static int getStringupomp_lthj_click_get_mac() {
        return R.string.upomp_lthj_click_get_mac;
    }

    public static int getStringupomp_lthj_after_getmobilemacAgain() {
        return R.string.upomp_lthj_after_getmobilemacAgain;
    }

    public static int getStringupomp_lthj_use_thecard() {
        return R.string.upomp_lthj_use_thecard;
    }

    public static int getStringupomp_lthj_set_default() {
        return R.string.upomp_lthj_set_default;
    }

    public static int getStringupomp_lthj_unbind() {
        return R.string.upomp_lthj_unbind;
    }

    public static int getDrawableupomp_lthj_pay_icon() {
        return 0;
    }

    public static int getDrawableupomp_lthj_set_default_icon() {
        return 0;
    }

    public static int getDrawableupomp_lthj_unbind_icon() {
        return 0;
    }

    public static int getDrawableupomp_lthj_default_drop() {
        return 0;
    }

    public static int getDrawableupomp_lthj_common_drop() {
        return 0;
    }

    public static int getLayoutupomp_lthj_bankcard_item() {
        return R.layout.upomp_lthj_bankcard_item;
    }

    public static int getLayoutupomp_lthj_bankcard_itemexpad() {
        return R.layout.upomp_lthj_bankcard_itemexpad;
    }

    public static int getIdupomp_lthj_bankcard_info_view() {
        return R.id.upomp_lthj_bankcard_info_view;
    }

    public static int getIdupomp_lthj_bankcard_listview_childtv() {
        return R.id.upomp_lthj_bankcard_listview_childtv;
    }

    public static int getIdupomp_lthj_bankcard_listview_childicon() {
        return R.id.upomp_lthj_bankcard_listview_childicon;
    }

    public static int getIdupomp_lthj_card_menu_drop() {
        return R.id.upomp_lthj_card_menu_drop;
    }

    public static int getIdupomp_lthj_default_card() {
        return R.id.upomp_lthj_default_card;
    }
}
