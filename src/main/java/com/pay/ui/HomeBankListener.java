/*
 * Forwards a home screen click to HomeActivity.onBankClicked, passing the activity given at
 * construction; the listener keeps no other state.
 */
package com.pay.ui;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.HomeActivity;

/**
 * 首页点击响应监听器。
 */
public final class HomeBankListener implements View.OnClickListener {
	/**
	 * 当前界面的引用
	 */
	final HomeActivity activity;

	public HomeBankListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		HomeActivity.onBankClicked(activity);
	}
}
