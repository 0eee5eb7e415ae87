/*
 * Click listener that takes the account screen back to the home screen through the controller and
 * then resets the shared session.
 */
package com.pay.ui;

import android.content.Intent;
import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.AccountActivity;
import com.unionpay.upomp.lthj.plugin.ui.HomeActivity;

/**
 * 描述：进入主界面的监听器
 */
public final class AccountToHomeListener implements View.OnClickListener {

	final AccountActivity activity;

	public AccountToHomeListener(AccountActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(activity, HomeActivity.class);
		// 清除目标Activity之上的所有Activity
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.getController().changeSubActivity(intent);
		// The reset comes after the screen change, so the switch is requested before session state
		// is cleared.
		SessionManager.getInstance().reset();
	}
}
