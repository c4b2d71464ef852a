/*
 * Looks only at a connected active network. Wi-Fi gives a fixed name and mobile the platform
 * subtype name, while any other connected type, no network or a missing ConnectivityManager fall
 * through to UNKNOWN.
 */
package com.pelroria.android.ynmf.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Name of the active network type for crash reports.
 */
public class NetWorkUtils {

    /** "WIFI", the mobile subtype name (e.g. "LTE"), or "UNKNOWN". */
    public static String getNetworkTypeName(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return info.getSubtypeName();
            }
        }
        return "UNKNOWN";
    }
}
