/*
 * Static wrappers mapping log, info and debug to the Android verbose, info and debug levels.
 */
package cn.ellator.wofilm.util;

import android.util.Log;

/**
 * 日志工具
 */
public final class Logger {

	public static void log(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}
}
