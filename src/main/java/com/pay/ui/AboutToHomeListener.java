/*
 * Click handler for the about screen: it builds an intent for the home screen and passes it to the
 * activity's controller, which swaps the sub-activity.
 */
package com.pay.ui;

import android.content.Intent;
import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.AboutActivity;
import com.unionpay.upomp.lthj.plugin.ui.HomeActivity;

/**
 * 描述：用于跳转到主界面的监听器
 */
public final class AboutToHomeListener implements View.OnClickListener {

	final AboutActivity activity;

	public AboutToHomeListener(AboutActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(activity, HomeActivity.class);
		activity.getController().changeSubActivity(intent);
	}
}
