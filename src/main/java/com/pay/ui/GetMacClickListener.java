/*
 * Starts a verification code request on click: it shows a progress label on the screen's code
 * button, disables the clicked view, then passes the entered mobile number to MacRequester.
 */
package com.pay.ui;

import android.view.View;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.HomeActivity;

/**
 * 获取验证码事件监听器
 */
public final class GetMacClickListener implements View.OnClickListener {
	/**
	 * 当前界面的引用
	 */
	final HomeActivity activity;

	/**
	 * 构造函数。
	 * @param activity 当前界面的引用
	 */
	public GetMacClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		HomeActivity.getMacButton(this.activity).setText(PluginLink.getStringupomp_lthj_getting_mac());
		// Disabling the clicked view keeps further taps from starting another request.
		v.setEnabled(false);
		MacRequester.requestMac(HomeActivity.getMobileInput(activity).getText().toString(), "", "6", activity, activity);
	}
}
