/* Stand-in for the UnionPay plug-in's logger: writes to the Android log. */
package com.pay.ui;

import android.util.Log;

public final class PluginLogger {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
