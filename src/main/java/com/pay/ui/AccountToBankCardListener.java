/*
 * Click listener that opens the bank card info screen, clearing activities above that screen. It
 * flags the launch with the "isBind" extra set to true.
 */
package com.pay.ui;

import android.content.Intent;
import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.AccountActivity;
import com.unionpay.upomp.lthj.plugin.ui.BankCardInfoActivity;

/**
 * 描述：跳转到银行卡信息界面的监听器
 */
public final class AccountToBankCardListener implements View.OnClickListener {

	final AccountActivity activity;

	public AccountToBankCardListener(AccountActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// 跳转到银行卡信息界面
		Intent intent = new Intent(activity, BankCardInfoActivity.class);
		// 清除目标Activity之上的所有Activity
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// 标记为绑定
		intent.putExtra("isBind", true);
		// The switch goes through the controller rather than through this activity.
		activity.getController().changeSubActivity(intent);
	}

}
