/*
 * Dialog button handler that opens the system wireless settings screen; it does not itself dismiss
 * the dialog or finish the welcome activity.
 */
package cn.ellator.wofilm.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * 无网络对话框：打开系统的网络设置
 */
final class NetSettingsListener implements DialogInterface.OnClickListener {
	final MovieWelcomeActivity activity;

	NetSettingsListener(MovieWelcomeActivity welcomeActivity) {
		activity = welcomeActivity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
