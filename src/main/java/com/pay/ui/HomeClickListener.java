/*
 * Click listener that delegates to HomeActivity.submit for its activity; all of the submit logic
 * sits in that static method.
 */
package com.pay.ui;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.HomeActivity;

public final class HomeClickListener implements View.OnClickListener {
	final HomeActivity activity;

	public HomeClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		HomeActivity.submit(activity);
	}
}
