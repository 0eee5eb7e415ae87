/*
 * Stand-in for the analytics SDK's StatisticsAgent (page, session and event statistics), which the app
 * calls under several names. It keeps the page and session start times that its own later calls read and
 * writes what it would report to the Android log only: it sends nothing anywhere.
 */
package com.analytics.agent;

import android.content.Context;
import android.util.Log;

public class StatisticsAgent {
    private static final String TAG = "StatisticsAgent";
    private static String serverUrl;
    private static String pageId;
    private static long sessionStart;
    private static String page;
    private static long pageStart;

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static void setPageId(String id) {
        pageId = id;
    }

    public static void init() {
        Log.d(TAG, "init " + pageId + " (reports for " + serverUrl + " are kept local)");
    }

    public static void onCreate(Context context) {
        sessionStart = System.currentTimeMillis();
    }

    public static void onEnd(Context context) {
        Log.d(TAG, "session " + (System.currentTimeMillis() - sessionStart) + " ms");
    }

    public static void onResume(Context context) {
        page = context.getClass().getSimpleName();
        pageStart = System.currentTimeMillis();
    }

    public static void onPause(Context context) {
        Log.d(TAG, "page " + page + " " + (System.currentTimeMillis() - pageStart) + " ms");
    }

    public static void onPageStart(Context context) {
        onResume(context);
    }

    public static void onPageEnd(Context context) {
        onPause(context);
    }

    public static void onPageResume(Context context) {
        onResume(context);
    }

    public static void onPagePause(Context context) {
        onPause(context);
    }

    public static void onEvent(Context context, String event) {
        Log.d(TAG, "event " + event);
    }

    public static void onActivityResult(Context context) {
        Log.d(TAG, "result " + context.getClass().getSimpleName());
    }

    public static void onPageResult(Context context) {
        onActivityResult(context);
    }

    public static void onResultReceived(Context context) {
        onActivityResult(context);
    }
}
