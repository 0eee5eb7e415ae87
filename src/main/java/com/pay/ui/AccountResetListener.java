/*
 * Click listener that clears the account screen through AccountActivity.reset and then resets the
 * shared SessionManager session.
 */
package com.pay.ui;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.AccountActivity;

public final class AccountResetListener implements View.OnClickListener {

	final AccountActivity activity;

	public AccountResetListener(AccountActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		AccountActivity.reset(activity);
		SessionManager.getInstance().reset();

	}

}
