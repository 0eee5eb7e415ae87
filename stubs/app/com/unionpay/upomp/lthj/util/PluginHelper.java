/*
 * Stand-in for the UnionPay mobile payment plug-in's entry point (UPOMP "lthj" PluginHelper).
 * LaunchPlugin takes the order (the LanchPay.Req xml in the bundle's "xml") and opens the plug-in's
 * SplashActivity, which hands the result back to the calling activity as an "xml" extra (LanchPay.Rsp
 * with respCode). A billing stand-in: it answers unpaid (respCode 9999); only a test's own call of
 * setPaid(true) makes it answer paid (respCode 0000).
 */
package com.unionpay.upomp.lthj.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.upomp.lthj.plugin.ui.SplashActivity;

import java.io.UnsupportedEncodingException;

public final class PluginHelper {
    public static final Object lock = new Object();
    private static boolean paid = false;

    /** For tests only: make the stand-in answer paid (true) or unpaid (false). */
    public static void setPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    public static void LaunchPlugin(Activity activity, Bundle bundle) {
        activity.startActivityForResult(new Intent(activity, SplashActivity.class).putExtras(bundle), 0);
    }

    /** The plug-in's reply to an order: the order echoed as LanchPay.Rsp with respCode and respDesc. */
    public static byte[] answer(byte[] order) {
        try {
            String code = paid ? "<respCode>0000</respCode><respDesc>支付成功</respDesc>"
                    : "<respCode>9999</respCode><respDesc>未支付</respDesc>";
            return new String(order, "UTF-8").replace("LanchPay.Req", "LanchPay.Rsp")
                    .replace("</upomp>", code + "</upomp>").getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
