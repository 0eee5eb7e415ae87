/*
 * Timer task that, on each run, posts the account screen's countdown as a string to that screen's
 * handler and then counts down by one.
 */
package com.pay.ui;

import android.os.Message;

import com.unionpay.upomp.lthj.plugin.ui.AccountActivity;

import java.util.TimerTask;

/**
 * 描述：实现验证码倒计时功能
 */
public final class AccountCountdownTask extends TimerTask {

	final AccountActivity activity;

	public AccountCountdownTask(AccountActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		Message message = Message.obtain();
		message.obj = activity.countdown + "";
		AccountActivity.getCountdownHandler(activity).sendMessage(message);
		// After 0 is posted the value drops to -1. The next run posts "-1", cancels this task,
		// clears the activity's task field and restores 60 for the next countdown.
		if (activity.countdown < 0) {
			activity.countdownTask.cancel();
			activity.countdownTask = null;
			activity.countdown = 60;
		} else
			activity.countdown--;
	}

}
