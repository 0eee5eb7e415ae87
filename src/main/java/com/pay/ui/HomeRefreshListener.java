/*
 * Hands a click to HomeActivity.performAction with the activity captured at construction, so the
 * action works on that screen and not on the clicked view.
 */
package com.pay.ui;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.HomeActivity;

/**
 * 首页按钮点击响应监听器。
 */
public final class HomeRefreshListener implements View.OnClickListener {
	/**
	 * 当前界面的引用
	 */
	final HomeActivity activity;

	/**
	 * 构造函数。
	 * @param activity 当前界面的引用
	 */
	public HomeRefreshListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		HomeActivity.performAction(activity);
	}
}
