/*
 * Stand-in for the UnionPay plug-in's request for an SMS code (mobile MAC): it sends nothing and
 * no code comes back; it logs the request and starts the account screen's countdown.
 */
package com.pay.ui;

import android.content.Context;

import com.unionpay.upomp.lthj.plugin.ui.AccountActivity;
import com.unionpay.upomp.lthj.plugin.ui.UIResponseListener;

public final class MacRequester {
    public static void requestMac(String mobile, String tag, String macType, Context context,
            UIResponseListener listener) {
        PluginLogger.log("MacRequester", "mac type " + macType + " for " + mobile);
        if (listener instanceof AccountActivity) {
            AccountActivity.requestMac((AccountActivity) listener);
        }
    }
}
