/*
 * Broadcast receiver that finishes the HomeLibraryActivity it was built with on any broadcast it
 * receives; the intent's action and extras are not read.
 */
package cn.ellator.wofilm.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 关闭微影库首页的广播接收者
 */
final class FinishHomeReceiver extends BroadcastReceiver {
	final HomeLibraryActivity activity;

	FinishHomeReceiver(HomeLibraryActivity homeLibraryActivity) {
		activity = homeLibraryActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
