/*
 * Drives a HomeActivity's code button from countdown messages carrying a seconds string in obj. A
 * negative value re-enables the button with its click-to-get text; zero or more disables it and
 * shows the count.
 */
package com.pay.ui;

import android.os.Handler;
import android.os.Message;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.HomeActivity;

/**
 * 描述：控制验证码重新获取时按钮的信息
 */
public final class HomeCountdownHandler extends Handler {

	final HomeActivity activity;

	public HomeCountdownHandler(HomeActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		String seconds = (String) msg.obj;
		// A null button makes the message a no-op.
		if (HomeActivity.getMacButton(activity) != null) {
			// For example, "5" shows 5 plus the retry text, and "-1" re-enables; non-numeric text
			// throws.
			if (Integer.parseInt(seconds) < 0) {
				HomeActivity.getMacButton(activity).setEnabled(true);
				HomeActivity.getMacButton(activity).setText(activity.getString(PluginLink
						.getStringupomp_lthj_click_get_mac()));
			} else {
				HomeActivity.getMacButton(activity).setEnabled(false);
				HomeActivity.getMacButton(activity)
						.setText(
								seconds
										+ activity
												.getString(PluginLink
														.getStringupomp_lthj_after_getmobilemacAgain()));
			}
		}
	}

}
