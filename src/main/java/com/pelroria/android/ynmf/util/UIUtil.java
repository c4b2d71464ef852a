/*
 * Two view helpers: one decides whether a touch landed outside an EditText, the other converts
 * density-independent pixels to pixels.
 */
package com.pelroria.android.ynmf.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * View helpers: soft-keyboard hiding test and dp to px.
 */
public class UIUtil {

    /** True when v is an EditText and the touch falls outside it. */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] location = new int[2];
            // The bounds are in window coordinates, so the event's x and y must be in the same
            // frame for the comparison to hold.
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            float x = event.getX();
            float y = event.getY();
            // The comparisons are strict, so a touch exactly on an edge counts as outside.
            return !(x > left && x < left + v.getWidth() && y > top && y < top + v.getHeight());
        }
        return false;
    }

    public static int dip2px(Context context, double dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // which gives 5.
        return (int) (dp * density + 0.5);
    }
}
