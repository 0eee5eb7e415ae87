/*
 * Click listener that hands the pay screen's controller an intent for the home screen. Unlike the
 * account screen's home listener, it adds no flags and resets no session.
 */
package com.pay.ui;

import android.content.Intent;
import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.HomeActivity;
import com.unionpay.upomp.lthj.plugin.ui.PayActivity;

/**
 * 描述：跳转到主界面的监听器
 */
public final class PayToHomeListener implements View.OnClickListener {

	final PayActivity activity;

	public PayToHomeListener(PayActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(activity, HomeActivity.class);
		activity.getController().changeSubActivity(intent);
	}
}
