/*
 * Static helpers that screens call for a progress dialog, network and keyboard state, screen
 * units, the distance between two coordinates and e-mail checks; none of them keeps state between
 * calls. The two distance helpers build on each other: the list value is the raw great-circle
 * distance rounded to two decimals.
 */
package cn.ellator.wofilm.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.regex.Pattern;

import cn.ellator.wofilm.task.BaseTask;

/**
 * 对话框、网络与屏幕的工具方法
 */
public final class DialogUtil {

	/** 每次请求的影片数量 */
	private static final int PAGE_SIZE = 20;

	public static ProgressDialog showProgressDialog(Context ctx, String title, String msg, BaseTask task) {
		ProgressDialog dialog = new ProgressDialog(ctx);
		dialog.setTitle(title);
		dialog.setMessage(msg);
		dialog.setCancelable(false);
		dialog.setOnKeyListener(new DismissKeyListener(dialog, task));
		dialog.show();
		return dialog;
	}

	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, so the null check comes
		// first; a network that exists but is not yet connected counts as unavailable.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	// 已保存定位到的城市
	public static boolean hasSavedCity(Context ctx) {
		return !"".equals(UserPrefs.getAreaName(ctx));
	}

	public static int getPageSize(Context ctx) {
		return PAGE_SIZE;
	}

	public static int dipToPx(Context ctx, float dip) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dip at density 1.5 gives
		// 4.5 + 0.5 = 5.0, so 5 px rather than a truncated 4.
		return (int) (dip * ctx.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static void hideSoftInput(Activity activity, View view) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** 两经纬度间的距离，单位公里 */
	public static double calculateDistance(double lat1, double lng1, double lat2, double lng2) {
		// Haversine formula on degrees turned into radians, scaled by the Earth's equatorial
		// radius of 6378.137 km; one degree of latitude along a meridian gives s = 0.017453 rad,
		// about 111.32 km.
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lng1) - Math.toRadians(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return s * 6378.137;
	}

	/** 列表显示的距离，单位公里，保留两位小数 */
	public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
		// Math.round yields whole hundredths: 0.3871 km becomes 38.71, then 39, then 0.39.
		return Math.round(calculateDistance(lat1, lng1, lat2, lng2) * 100) / 100.0;
	}

	public static boolean isValidEmail(String email) {
		return Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}
}
