/*
 * On click, closes the session returned by SessionManager.getInstance(); the stored activity plays
 * no part in the click.
 */
package com.pay.ui;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.HomeActivity;

/**
 * 首页点击响应监听器，关闭当前会话。
 */
public final class HomeCloseListener implements View.OnClickListener {
	final HomeActivity activity;

	/**
	 * 构造函数。
	 * @param activity 当前界面的引用
	 */
	public HomeCloseListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		SessionManager.getInstance().close();
	}
}
