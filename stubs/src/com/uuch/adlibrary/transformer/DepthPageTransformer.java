// Stand-in for adDialog (com.uuch.adlibrary): written from the app's calls.
package com.uuch.adlibrary.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transition where the leaving page stays put and the page behind it fades and grows in.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        if (position <= -1 || position >= 1) {
            page.setAlpha(0f);
        } else if (position <= 0) {
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            // The page on the right sits behind the current one: cancel the slide, fade and shrink.
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            page.setAlpha(1 - position);
            page.setTranslationX(page.getWidth() * -position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
