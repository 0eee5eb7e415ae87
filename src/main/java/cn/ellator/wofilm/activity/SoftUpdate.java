/*
 * Opens the update's software URL with an ACTION_VIEW intent, so an external app such as a browser
 * handles the download.
 */
package cn.ellator.wofilm.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.model.UpdateInfo;

/**
 * 软件升级：交给浏览器下载新版本
 */
public final class SoftUpdate {

	public static void updateByBrowser(Activity activity, UpdateInfo question) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(question.getSoftwareUrl())));
	}
}
