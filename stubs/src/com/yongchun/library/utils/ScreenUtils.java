// Stand-in for ImageSelector (com.yongchun.library): written from the app's calls.
package com.yongchun.library.utils;

import android.content.Context;

/**
 * dp to pixel conversion for the current display.
 */
public class ScreenUtils {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
