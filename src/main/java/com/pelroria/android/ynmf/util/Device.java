/*
 * Static readers of memory, hardware, OS level and app version, each independent of the others;
 * getIMEI only delegates to RequestUtils.
 */
package com.pelroria.android.ynmf.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Device and app facts for crash reports and the upgrade check.
 */
public class Device {

    /** Available memory in bytes. */
    public static long getFreeMem(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills the passed object; availMem is a snapshot taken at this call.
        am.getMemoryInfo(info);
        return info.availMem;
    }

    public static String getIMEI(Context context) {
        return RequestUtils.getIMEI(context);
    }

    public static String getManufacturerName() {
        // Raw build strings, reported as the device maker set them.
        return Build.MANUFACTURER;
    }

    public static String getModelName() {
        return Build.MODEL;
    }

    public static int getSysVersion() {
        // The platform API level as an integer, not the release name.
        return Build.VERSION.SDK_INT;
    }

    /** The app's versionName, or "" when it cannot be read. */
    public static String getSoftVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
