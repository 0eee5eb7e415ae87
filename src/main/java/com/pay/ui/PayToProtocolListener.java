/*
 * Click listener that opens the user protocol screen from the pay screen. It hands the intent to
 * the controller with the activities above the target cleared.
 */
package com.pay.ui;

import android.content.Intent;
import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.PayActivity;
import com.unionpay.upomp.lthj.plugin.ui.UserProtocolActivity;

/**
 * 描述：跳转到用户协议界面的监听器
 */
public final class PayToProtocolListener implements View.OnClickListener {

	final PayActivity activity;

	public PayToProtocolListener(PayActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, UserProtocolActivity.class);
		// 清除目标Activity之上的所有Activity
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.getController().changeSubActivity(intent);
	}
}
