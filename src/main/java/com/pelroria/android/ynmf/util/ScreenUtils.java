/*
 * Reads the current display metrics, so the width follows the current orientation.
 */
package com.pelroria.android.ynmf.util;

import android.content.Context;

/**
 * Screen size helper.
 */
public class ScreenUtils {

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
