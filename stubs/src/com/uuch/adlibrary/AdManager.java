// Stand-in for adDialog (com.uuch.adlibrary), an ad service: a plain stand-in that takes the app's calls and shows no ad.
package com.uuch.adlibrary;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.uuch.adlibrary.bean.AdInfo;

import java.util.List;

public class AdManager {

    public interface OnImageClickListener {
        void onImageClick(View view, AdInfo advInfo);
    }

    public AdManager(Activity context, List<AdInfo> advInfoList) {
    }

    public AdManager setOverScreen(boolean overScreen) {
        return this;
    }

    public AdManager setPageTransformer(ViewPager.PageTransformer pageTransformer) {
        return this;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
    }

    /**
     * This shows nothing and never calls the click listener, while adDialog opens a dialog of the
     * ad images.
     */
    public void showAdDialog(int animType) {
    }

    public void dismissAdDialog() {
    }
}
