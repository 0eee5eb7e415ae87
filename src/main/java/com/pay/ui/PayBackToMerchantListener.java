/*
 * Click listener that asks the pay screen's controller to return to the merchant; it holds no
 * state besides its activity.
 */
package com.pay.ui;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.PayActivity;

/**
 * 描述：点击返回商户的监听器
 */
public final class PayBackToMerchantListener implements View.OnClickListener {

	final PayActivity activity;

	public PayBackToMerchantListener(PayActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.getController().backToMerchant();
	}
}
