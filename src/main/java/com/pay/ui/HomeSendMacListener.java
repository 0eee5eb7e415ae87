/*
 * Click listener that requests a code for the home screen's mobile number through
 * HomeActivity.requestMac, passing false as the last argument.
 */
package com.pay.ui;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.HomeActivity;

public final class HomeSendMacListener implements View.OnClickListener {

	final HomeActivity activity;

	public HomeSendMacListener(HomeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		HomeActivity.requestMac(activity, HomeActivity.getMobileNumber(activity), false);
	}
}
