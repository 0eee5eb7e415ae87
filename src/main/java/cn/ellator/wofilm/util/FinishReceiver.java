/*
 * Closes the helper's activity when a "finish" broadcast arrives, reaching that activity through
 * the helper field that ActivityHelper sets.
 */
package cn.ellator.wofilm.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到finish action时，关闭所属的activity
 */
final class FinishReceiver extends BroadcastReceiver {
	final ActivityHelper helper;

	FinishReceiver(ActivityHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void onReceive(Context ctx, Intent it) {
		if (it.getAction().equals("finish")) {
			helper.activity.finish();
		}
	}
}
