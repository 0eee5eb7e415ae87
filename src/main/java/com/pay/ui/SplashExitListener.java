/*
 * Dialog listener for the splash screen's exit choice. It marks the app as no longer running,
 * wakes one thread waiting on PluginHelper.lock and finishes the activity.
 */
package com.pay.ui;

import android.content.DialogInterface;

import com.unionpay.upomp.lthj.plugin.ui.SplashActivity;
import com.unionpay.upomp.lthj.util.PluginHelper;

/**
 * 描述：退出按钮的监听器
 */
public final class SplashExitListener implements DialogInterface.OnClickListener {

	final SplashActivity activity;

	public SplashExitListener(SplashActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {

		// The flag is set before notify, so the woken thread finds running false.
		AppState.getInstance().running = false;
		// 唤醒在锁上等待的线程
		synchronized (PluginHelper.lock) {
			PluginHelper.lock.notify();
		}
		activity.finish();
	}
}
