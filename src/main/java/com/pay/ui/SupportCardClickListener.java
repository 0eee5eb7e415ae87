/*
 * Opens the supported-card screen on click: it builds an intent for SupportCardActivity, asks the
 * host to switch its sub-activity, then closes the current session.
 */
package com.pay.ui;

import android.content.Intent;
import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.HomeActivity;
import com.unionpay.upomp.lthj.plugin.ui.SupportCardActivity;

/**
 * 支持银行卡点击事件监听器
 */
public final class SupportCardClickListener implements View.OnClickListener {
	final HomeActivity activity;

	/**
	 * 构造函数。
	 * @param activity 当前界面的引用
	 */
	public SupportCardClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, SupportCardActivity.class);
		// The transaction type is sent as the string "1", not as a number.
		intent.putExtra("tranType", "1");
		// With CLEAR_TOP, Android clears the activities above an existing SupportCardActivity
		// instead of stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.getHost()
				.changeSubActivity(intent);
		SessionManager.getInstance().close();
	}
}
