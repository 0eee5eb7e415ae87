/*
 * Drives an AccountActivity's code button from countdown messages whose obj is a seconds string. A
 * negative count re-enables the button with its click-to-get text; any other count keeps it
 * disabled and labelled with the seconds.
 */
package com.pay.ui;

import android.os.Handler;
import android.os.Message;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.AccountActivity;

/**
 * 描述：控制验证码重新获取时按钮的信息
 */
public final class AccountCountdownHandler extends Handler {

	final AccountActivity activity;

	public AccountCountdownHandler(AccountActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		String seconds = (String) msg.obj;
		// Messages that arrive while the button is null are dropped.
		if (AccountActivity.getMacButton(activity) != null) {
			// For example, "-1" restores the button, while "0" still disables it; a non-numeric
			// obj throws NumberFormatException.
			if (Integer.parseInt(seconds) < 0) {
				AccountActivity.getMacButton(activity).setEnabled(true);
				AccountActivity.getMacButton(activity).setText(activity.getString(PluginLink
						.getStringupomp_lthj_click_get_mac()));
			} else {
				AccountActivity.getMacButton(activity).setEnabled(false);
				AccountActivity.getMacButton(activity)
						.setText(
								seconds
										+ activity
												.getString(PluginLink
														.getStringupomp_lthj_after_getmobilemacAgain()));
			}
		}
	}

}
