/*
 * Makes one ImageView per local file path and loads it with Glide. Pages that are attached are
 * kept in a SparseArray keyed by position, so setData can move the selected state among them. A
 * page created later takes its selected state from mCurrent, and destroyItem drops a page from the
 * array.
 */
package com.pelroria.android.ynmf.presentation.view.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * Pager of the chosen local images of ModifyPhotoActivity; the page set by setData is the
 * selected one.
 */
public class ModifyPhotoAdapter extends PagerAdapter {

    private final Context mContext;
    private final ArrayList<String> mImages;
    /**
     * Only the pages now attached to the pager.
     */
    private final SparseArray<View> mPages = new SparseArray<View>();
    /**
     * Starts at 0, so the first page is selected until setData is called.
     */
    private int mCurrent;

    public ModifyPhotoAdapter(Context context, ArrayList<String> images) {
        mContext = context;
        mImages = images;
    }

    /** Marks the page at position as the current one. */
    public void setData(int position) {
        mCurrent = position;
        for (int i = 0; i < mPages.size(); i++) {
            // E.g. live pages 1, 2 and 3 with setData(2): only page 2 ends up selected, and 1 and
            // 3 are cleared.
            mPages.valueAt(i).setSelected(mPages.keyAt(i) == mCurrent);
        }
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(mContext);
        // Each path is read as a file on the device; centerCrop fills the page and crops any
        // overflow.
        Glide.with(mContext).load(new File(mImages.get(position))).centerCrop().into(image);
        image.setSelected(position == mCurrent);
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPages.put(position, image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Keeps mPages limited to attached pages, so setData never touches removed views.
        mPages.remove(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
