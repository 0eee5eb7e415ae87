/*
 * Click listener that disables the view and sets the in-progress text on the account screen's
 * button. It then requests a code for the mobile number held in AppState, using type code "7".
 */
package com.pay.ui;

import android.view.View;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.AccountActivity;

public final class AccountSendMacListener implements View.OnClickListener {

	final AccountActivity activity;

	public AccountSendMacListener(AccountActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		v.setEnabled(false);
		AccountActivity.getMacButton(activity).setText(PluginLink.getStringupomp_lthj_getting_mac());
		MacRequester.requestMac(AppState.getInstance().mobileNumber.toString(), "", "7",
				activity, activity);

	}

}
