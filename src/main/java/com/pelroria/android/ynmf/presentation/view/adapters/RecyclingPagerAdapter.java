/*
 * Base for pager adapters whose pages are built the way a ListView builds rows. instantiateItem
 * passes a view from the recycled stack, or null, to the subclass's getView and attaches the
 * result. destroyItem detaches the page and pushes it onto the stack for the next page.
 */
package com.pelroria.android.ynmf.presentation.view.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;

/**
 * PagerAdapter whose pages come from getView(position, convertView, container), reusing the views
 * of destroyed pages as convertView.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    /**
     * Views of destroyed pages, kept in no particular position or type, so any page may get any
     * earlier view.
     */
    private final ArrayDeque<View> mRecycledViews = new ArrayDeque<View>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // poll gives null when the stack is empty, so getView must build a new view in that case.
        View view = getView(position, mRecycledViews.poll(), container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        mRecycledViews.push(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public abstract View getView(int position, View convertView, ViewGroup container);
}
