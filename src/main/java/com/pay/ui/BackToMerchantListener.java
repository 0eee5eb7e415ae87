/*
 * Handles a return-to-merchant click by writing one log line; the screen reference is stored when
 * the listener is built.
 */
package com.pay.ui;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.HomeActivity;

/**
 * 返回商户点击事件监听器
 */
public final class BackToMerchantListener implements View.OnClickListener {
	/**
	 * 当前界面的引用
	 */
	final HomeActivity activity;

	/**
	 * 构造函数。
	 * @param activity 当前界面的引用
	 */
	public BackToMerchantListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The tag and message are fixed strings, so every click logs the same line.
		PluginLogger.log("HomeActivity", "back to merchant");
	}
}
