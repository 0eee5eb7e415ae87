/*
 * Click listener that logs the action and sends the controller an intent back to the pay screen,
 * clearing activities above that screen.
 */
package com.pay.ui;

import android.content.Intent;
import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.AccountActivity;
import com.unionpay.upomp.lthj.plugin.ui.PayActivity;

/**
 * 描述：返回按钮，跳转回付款界面
 */
public final class AccountToPayListener implements View.OnClickListener {

	final AccountActivity activity;

	public AccountToPayListener(AccountActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		PluginLogger.log("AccountActivity", "back to pay");
		Intent intent = new Intent(activity, PayActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The receiving screen must read this key exactly as written here.
		intent.putExtra("isAcount", true);
		activity.getController().changeSubActivity(intent);
	}

}
