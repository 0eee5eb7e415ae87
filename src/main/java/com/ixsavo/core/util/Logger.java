/*
 * Lazily created shared logger that writes debug and error entries under the "XPS" tag.
 */
package com.ixsavo.core.util;

import android.util.Log;

/**
 * XPS 客户端日志：写入 Android 日志（标签 "XPS"）。
 */
public final class Logger {
	private static final String TAG = "XPS";
	private static Logger instance = null;

	public static Logger getInstance() {
		if (instance == null) {
			instance = new Logger();
		}
		return instance;
	}

	public final void log(String message) {
		// String.valueOf turns a null message into the text "null".
		Log.d(TAG, String.valueOf(message));
	}

	public final void logError(String message, Throwable e) {
		Log.e(TAG, message, e);
	}
}
