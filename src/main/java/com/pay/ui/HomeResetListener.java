/*
 * Click listener that resets the home screen through HomeActivity.reset and then resets the shared
 * SessionManager session.
 */
package com.pay.ui;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.HomeActivity;

public final class HomeResetListener implements View.OnClickListener {

	final HomeActivity activity;

	public HomeResetListener(HomeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		HomeActivity.reset(activity);
		SessionManager.getInstance().reset();
	}
}
