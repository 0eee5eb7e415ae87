/*
 * Timer task for the home screen that, on each run, posts the countdown as a string to the
 * screen's handler and then counts down by one.
 */
package com.pay.ui;

import android.os.Message;

import com.unionpay.upomp.lthj.plugin.ui.HomeActivity;

import java.util.TimerTask;

/**
 * 描述：实现验证码倒计时功能
 */
public final class HomeCountdownTask extends TimerTask {

	final HomeActivity activity;

	public HomeCountdownTask(HomeActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		Message message = Message.obtain();
		message.obj = activity.countdown + "";
		HomeActivity.getCountdownHandler(activity).sendMessage(message);
		// After 0 the value becomes -1. That run posts "-1", cancels the task, clears its field
		// and restores 60.
		if (activity.countdown < 0) {
			activity.countdownTask.cancel();
			activity.countdownTask = null;
			activity.countdown = 60;
		} else
			activity.countdown--;
	}

}
