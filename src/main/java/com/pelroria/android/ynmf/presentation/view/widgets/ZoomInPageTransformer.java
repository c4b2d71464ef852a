/*
 * Scales each page in proportion to its distance from the centre position, capped at one page
 * away.
 */
package com.pelroria.android.ynmf.presentation.view.widgets;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page effect for a pager that shows its neighbours: the centred page is full size and the pages
 * beside it shrink the further they are from the centre.
 */
public class ZoomInPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        // Position 0 gives 1.0, 0.5 gives 0.925, and 1 or beyond on either side stays at
        // MIN_SCALE.
        float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.min(1f, Math.abs(position)));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
