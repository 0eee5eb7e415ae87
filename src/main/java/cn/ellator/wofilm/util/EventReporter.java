/*
 * Works out how many whole seconds have passed since startTime and passes the event name and that
 * count to com.b.b.e.a.
 */
package cn.ellator.wofilm.util;

import android.content.Context;

public final class EventReporter {
    /**
     * 记录事件
     */
    public static void reportEvent(final Context context,
            final String event, final Long startTime) {
        final long endTime = System.currentTimeMillis();
        // Integer division drops the remainder, so 2999 ms gives 2; startTime must not be null,
        // because it is unboxed here.
        final int during = (int) ((endTime - startTime) / 1000);
        com.b.b.e.a(context, event, during);
    }
}
