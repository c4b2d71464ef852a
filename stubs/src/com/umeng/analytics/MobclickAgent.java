// Stand-in for Umeng analytics (com.umeng.analytics): analytics can't be had here, so the calls are accepted and dropped.
package com.umeng.analytics;

import android.content.Context;

/**
 * Accepts the app's page and session tracking calls and sends nothing.
 */
public class MobclickAgent {
    /**
     * Empty, unlike Umeng's agent, which records and uploads session data.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onKillProcess(Context context) {
    }

    public static void reportError(Context context, Throwable e) {
    }
}
