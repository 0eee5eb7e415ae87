/*
 * Dialog button handler that finishes MovieWelcomeActivity and then kills the app's own process,
 * ending every component running in it.
 */
package cn.ellator.wofilm.activity;

import android.content.DialogInterface;
import android.os.Process;

/**
 * 无网络对话框：取消即退出
 */
final class NetCancelListener implements DialogInterface.OnClickListener {
	final MovieWelcomeActivity activity;

	NetCancelListener(MovieWelcomeActivity welcomeActivity) {
		activity = welcomeActivity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
		Process.killProcess(Process.myPid());
	}
}
