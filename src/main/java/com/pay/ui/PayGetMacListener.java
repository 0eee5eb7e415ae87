/*
 * Starts a dynamic-password request for the pay screen's mobile number when clicked, after showing
 * a getting label and disabling the view.
 */
package com.pay.ui;

import android.view.View;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.PayActivity;

/**
 * 描述：点击获取动态密码的监听器
 */
public final class PayGetMacListener implements View.OnClickListener {
	final PayActivity activity;

	public PayGetMacListener(PayActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		PayActivity.getMacButton(activity).setText(PluginLink.getStringupomp_lthj_getting_mac());
		v.setEnabled(false);
		// "8" when AppState's useAltMacType flag is set, otherwise "3".
		String macType = AppState.getInstance().useAltMacType ? "8" : "3";

		// The view stays disabled here; nothing in this listener re-enables it.
		MacRequester.requestMac(PayActivity.getMobileNumber(activity), "1", macType, activity, activity);
	}

}
