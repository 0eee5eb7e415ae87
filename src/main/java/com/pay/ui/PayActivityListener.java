/*
 * Click listener that forwards the click to PayActivity.handleBack, where the pay screen's back
 * handling lives.
 */
package com.pay.ui;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.PayActivity;

public final class PayActivityListener implements View.OnClickListener {

	final PayActivity activity;

	public PayActivityListener(PayActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		PayActivity.handleBack(activity);
	}
}
