/*
 * Three differently named entry points that all show the same short Toast through ToastUtils.show,
 * so a change there changes all three.
 */
package com.pelroria.android.ynmf.util;

import android.content.Context;

/**
 * Three names for a short Toast, all backed by {@link ToastUtils}.
 */
public class ToasttUtil {

    public static void makeShortText(Context context, String msg) {
        ToastUtils.show(context, msg);
    }

    public static void show(Context context, String msg) {
        ToastUtils.show(context, msg);
    }

    public static void showToast(Context context, String msg) {
        ToastUtils.show(context, msg);
    }
}
