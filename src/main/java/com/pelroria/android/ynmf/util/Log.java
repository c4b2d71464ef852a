/*
 * Every logging method checks BuildConfig.DEBUG first, so in a release build all of them, errors
 * included, do nothing; makeTag only derives a tag string.
 */
package com.pelroria.android.ynmf.util;

/**
 * Wrapper over android.util.Log that logs only in debug builds.
 */
public class Log {

    /** Tag from the class: its simple name, or its full name when simpleName is false. */
    public static String makeTag(Class<?> cls, boolean simpleName) {
        // The full name includes the package, e.g. com.pelroria.android.ynmf.util.Log as against
        // Log.
        return simpleName ? cls.getSimpleName() : cls.getName();
    }

    public static void d(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            android.util.Log.d(tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (BuildConfig.DEBUG) {
            android.util.Log.d(tag, msg, tr);
        }
    }

    public static void i(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            android.util.Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            android.util.Log.e(tag, msg);
        }
    }
}
