// Stand-in for adDialog (com.uuch.adlibrary): written from the app's calls.
package com.uuch.adlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.uuch.adlibrary.bean.AdInfo;

import java.util.List;

/**
 * Shows a list of ads as pages of images in a dialog; a tap on an image goes to the listener.
 */
public class AdManager {

    public interface OnImageClickListener {
        void onImageClick(View view, AdInfo advInfo);
    }

    private final Activity context;
    private final List<AdInfo> advInfoList;
    private boolean overScreen = true;
    private ViewPager.PageTransformer pageTransformer;
    private OnImageClickListener onImageClickListener;
    private Dialog dialog;

    public AdManager(Activity context, List<AdInfo> advInfoList) {
        this.context = context;
        this.advInfoList = advInfoList;
    }

    /**
     * true: the dialog also covers the status bar.
     */
    public AdManager setOverScreen(boolean overScreen) {
        this.overScreen = overScreen;
        return this;
    }

    public AdManager setPageTransformer(ViewPager.PageTransformer pageTransformer) {
        this.pageTransformer = pageTransformer;
        return this;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        onImageClickListener = listener;
    }

    /**
     * Shows the ads; animType (the entry animation) is not used by this stand-in.
     */
    public void showAdDialog(int animType) {
        ViewPager pager = new ViewPager(context);
        pager.setPageTransformer(false, pageTransformer);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return advInfoList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final AdInfo adInfo = advInfoList.get(position);
                ImageView image = new ImageView(context);
                Glide.with(context).load(adInfo.getActivityImg()).into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onImageClickListener != null) {
                            onImageClickListener.onImageClick(v, adInfo);
                        }
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        dialog = new Dialog(context, overScreen ? android.R.style.Theme_Translucent_NoTitleBar_Fullscreen
                : android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(pager);
        dialog.show();
    }

    public void dismissAdDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
