/*
 * Lazily created shared holder of device facts for request headers. init reads the app label and
 * Android ID, and refresh re-reads the screen size and whether the active network is Wi-Fi. Until
 * each has run, its getters return null or false. The OS name, version and model come straight
 * from constants on each call.
 */
package com.ixsavo.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * 设备信息（应用名、系统、机型、屏幕、网络、设备标识），由 Android 接口读取，用于 XPS 请求头。
 */
public final class DeviceInfo {
	private static DeviceInfo instance = null;
	private String appName;
	private String deviceId;
	private String screenSize;
	private boolean wifi;

	public static DeviceInfo getInstance() {
		if (instance == null) {
			instance = new DeviceInfo();
		}
		return instance;
	}

	public final void init(Context context) {
		this.appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		this.deviceId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	public final void refresh(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Width comes first, so a 1080 by 1920 display gives "1080x1920".
		this.screenSize = dm.widthPixels + "x" + dm.heightPixels;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service or no active network leaves wifi false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		this.wifi = info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public final String getAppName() {
		return appName;
	}

	public final String getOsName() {
		return "Android";
	}

	public final String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public final String getDeviceModel() {
		return Build.MODEL;
	}

	public final String getScreenSize() {
		return screenSize;
	}

	public final boolean isWifi() {
		return wifi;
	}

	public final String getDeviceId() {
		return deviceId;
	}
}
