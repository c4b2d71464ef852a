/*
 * Shows a Toast; the two-argument form delegates to the overload that takes a duration.
 */
package com.pelroria.android.ynmf.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a Toast, short by default.
 */
public class ToastUtils {

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg, int duration) {
        // The duration goes straight to Toast, as Toast.LENGTH_SHORT or LENGTH_LONG.
        Toast.makeText(context, msg, duration).show();
    }
}
