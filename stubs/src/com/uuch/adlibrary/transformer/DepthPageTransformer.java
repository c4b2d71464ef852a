// Stand-in for adDialog (com.uuch.adlibrary), an ad service: a plain stand-in that takes the app's calls.
package com.uuch.adlibrary.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class DepthPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
    }
}
