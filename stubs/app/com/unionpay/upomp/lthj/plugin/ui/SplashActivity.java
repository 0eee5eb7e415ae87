/*
 * Stand-in for the UnionPay plug-in's first screen. It takes the order ("xml") that PluginHelper passes,
 * hands PluginHelper's answer (unpaid unless a test set paid) through the com.pay.ui SplashThread to its
 * handler, which returns it to the caller as the "xml" result. Back asks to quit (com.pay.ui SplashExitListener).
 */
package com.unionpay.upomp.lthj.plugin.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pay.ui.SplashExitListener;
import com.pay.ui.SplashThread;
import com.unionpay.upomp.lthj.util.PluginHelper;

public class SplashActivity extends Activity {
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            setResult(RESULT_OK, new Intent().putExtra("xml", (byte[]) msg.obj));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashThread thread = new SplashThread(this);
        thread.setData(PluginHelper.answer(getIntent().getByteArrayExtra("xml")));
        thread.start();
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this).setMessage("退出支付？")
                .setPositiveButton("退出", new SplashExitListener(this)).show();
    }

    public static Handler getHandler(SplashActivity activity) {
        return activity.handler;
    }
}
