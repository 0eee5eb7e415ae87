/*
 * Stand-in for the analytics SDK under its obfuscated name com.b.b.e: a = event (with duration),
 * b = session end, c = pause, d = resume, e = activity result. Sends nothing anywhere.
 */
package com.b.b;

import android.content.Context;

import com.analytics.agent.StatisticsAgent;

public class e {
    public static void a(Context context, String event) {
        StatisticsAgent.onEvent(context, event);
    }

    public static void a(Context context, String event, int during) {
        StatisticsAgent.onEvent(context, event + " " + during + " s");
    }

    public static void b(Context context) {
        StatisticsAgent.onEnd(context);
    }

    public static void c(Context context) {
        StatisticsAgent.onPause(context);
    }

    public static void d(Context context) {
        StatisticsAgent.onResume(context);
    }

    public static void e(Context context) {
        StatisticsAgent.onActivityResult(context);
    }
}
