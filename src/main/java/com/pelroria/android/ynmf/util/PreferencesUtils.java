/*
 * Both methods go through SPUtils.prefs, so keys are shared with SPUtils.
 */
package com.pelroria.android.ynmf.util;

import android.content.Context;

/**
 * String access to the preferences file that {@link SPUtils} uses.
 */
public class PreferencesUtils {

    public static boolean putString(Context context, String key, String value) {
        // commit writes synchronously and returns whether it succeeded, unlike the asynchronous
        // apply used by SPUtils.
        return SPUtils.prefs(context).edit().putString(key, value).commit();
    }

    /** Null when the key is absent. */
    public static String getString(Context context, String key) {
        return SPUtils.prefs(context).getString(key, null);
    }
}
