/*
 * Receives the update-check result and makes sure startup always continues. With no usable update
 * it calls startBootstrap at once. Otherwise it shows a non-cancellable dialog whose two buttons
 * both continue startup, and the confirm button opens the download first. onFinished continues
 * startup only when no result arrived.
 */
package cn.ellator.wofilm.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.model.UpdateInfo;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.task.TaskListener;

/**
 * 启动时检查更新的回调：有新版本时提示下载，否则继续启动
 */
final class UpdateCheckCallback implements TaskListener {
	final MovieWelcomeActivity activity;
	/**
	 * Set in onResult so that onFinished does not start the bootstrap a second time.
	 */
	private boolean answered = false;

	UpdateCheckCallback(MovieWelcomeActivity welcomeActivity) {
		activity = welcomeActivity;
	}

	public final void onResult(Object result) {
		answered = true;
		activity.upgradeInfo = (UpdateInfo) result;
		// A null result or any error code other than "0" skips the prompt.
		if (activity.upgradeInfo == null || !"0".equals(activity.upgradeInfo.getErrCode())) {
			activity.startBootstrap();
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle(R.string.have_new_soft)
				.setMessage(new StringBuilder(activity.getResources().getString(R.string.soft_name))
						.append(activity.upgradeInfo.getVerName()).append("\n")
						.append(activity.getResources().getString(R.string.soft_indro))
						.append(activity.upgradeInfo.getTag()).toString())
				.setCancelable(false)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						SoftUpdate.updateByBrowser(activity, activity.upgradeInfo);
						activity.startBootstrap();
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.startBootstrap();
					}
				}).create().show();
	}

	public final void onFinished() {
		if (!answered) {
			activity.startBootstrap();
		}
	}
}
