/*
 * Goes through Log.e, so it is silent in release builds too.
 */
package com.pelroria.android.ynmf.util;

/**
 * Error logging under another name; delegates to {@link Log}.
 */
public class Logger {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
