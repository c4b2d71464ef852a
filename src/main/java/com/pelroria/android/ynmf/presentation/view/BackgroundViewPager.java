/*
 * ViewPager whose drag gestures are cut off by one flag checked in both touch paths, while paging
 * from code still works.
 */
package com.pelroria.android.ynmf.presentation.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off with setNoScroll(true); pages still change through
 * setCurrentItem.
 */
public class BackgroundViewPager extends ViewPager {

    private boolean noScroll;

    public BackgroundViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuits so the pager never sees the event while noScroll is set, leaving the
        // gesture to children and the parent.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }
}
