// Stand-in for SuperVideoPlayer (com.android.tedcoder.wkvideoplayer): written from the app's calls.
package com.android.tedcoder.wkvideoplayer.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and dp conversion from the current display metrics.
 */
public class DensityUtil {

    public static float getWidthInPx(Context context) {
        return metrics(context).widthPixels;
    }

    public static float getHeightInPx(Context context) {
        return metrics(context).heightPixels;
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * metrics(context).density + 0.5f);
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
