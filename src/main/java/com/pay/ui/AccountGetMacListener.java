/*
 * Click listener that disables the pressed view and puts the in-progress text on the account
 * screen's button. It then asks MacRequester for a code for the typed mobile number.
 */
package com.pay.ui;

import android.view.View;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.AccountActivity;

/**
 * 描述：获取动态密码事件监听器
 */
public final class AccountGetMacListener implements View.OnClickListener {

	final AccountActivity activity;

	public AccountGetMacListener(AccountActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		v.setEnabled(false);
		AccountActivity.getMacButton(activity).setText(PluginLink.getStringupomp_lthj_getting_mac());
		// The empty string and type code "2" are passed as given, and the activity fills both
		// trailing parameters.
		MacRequester.requestMac(AccountActivity.getMobileNumberInput(activity).getText().toString(),
				"", "2", activity, activity);

	}

}
