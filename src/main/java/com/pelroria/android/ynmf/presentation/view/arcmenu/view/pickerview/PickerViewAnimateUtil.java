/*
 * Maps a picker's gravity to its slide animation resource.
 */
package com.pelroria.android.ynmf.presentation.view.arcmenu.view.pickerview;

import android.view.Gravity;

import com.pelroria.android.ynmf.R;

public class PickerViewAnimateUtil {

    private static final int INVALID = -1;

    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        int animResId = INVALID;
        // Only Gravity.BOTTOM is mapped, to slide in or slide out by isInAnimation. Any other
        // gravity returns INVALID, which is -1.
        switch (gravity) {
            case Gravity.BOTTOM:
                animResId = isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
                break;
        }
        return animResId;
    }
}
