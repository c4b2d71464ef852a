/*
 * When MagicIndicator attaches it, and again on notifyDataSetChanged, init rebuilds the whole view
 * tree from the adapter. Page callbacks forwarded by MagicIndicator become select, enter and leave
 * calls on each title. Outside adjust mode they also scroll the row, and they are then passed on
 * to the indicator. After each layout the title bounds are collected into positionDataList and
 * handed to the indicator. If the pager is idle at that point, the current page is replayed so
 * colours, scroll and line match the new layout.
 */
package com.pelroria.android.ynmf.presentation.view.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigator that builds a row of title views and an indicator from a {@link CommonNavigatorAdapter}.
 * In adjust mode the titles share the width equally; otherwise they keep their own width and the
 * row scrolls to keep the current title centred. After each layout it measures every title into a
 * {@link PositionData} for the indicator.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    /**
     * The adapter and adjustMode only take effect at the next init, so set them before attaching
     * or call notifyDataSetChanged afterwards.
     */
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private final List<PositionData> positionDataList = new ArrayList<>();
    /**
     * The last selected page, which onLayout replays.
     */
    private int currentIndex;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    /**
     * Position plus offset from the previous scroll callback, used to tell the scroll direction.
     */
    private float lastOffsetSum;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    private void init() {
        // Old references are cleared so that, when there is no adapter, the null checks in the
        // callbacks make them return early.
        removeAllViews();
        scrollView = null;
        titleContainer = null;
        indicator = null;
        FrameLayout content = new FrameLayout(getContext());
        // In adjust mode the content fills the navigator and never scrolls. Otherwise it sits in a
        // horizontal scroll view, whose fillViewport stretches it when the titles are narrower
        // than the view.
        if (adjustMode) {
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setFillViewport(true);
            scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // With no adapter only the empty frame remains; titleContainer stays null, so onLayout and
        // onPageScrolled do nothing.
        if (adapter == null) {
            return;
        }
        indicator = adapter.getIndicator(getContext());
        // The indicator is added before the title row, so the titles are drawn over it.
        if (indicator instanceof View) {
            content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        titleContainer = new LinearLayout(getContext());
        content.addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        for (int i = 0; i < adapter.getCount(); i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            if (title instanceof View) {
                // Zero width with weight 1 splits the width equally among the titles; otherwise
                // each title keeps its measured width.
                titleContainer.addView((View) title, adjustMode
                        ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super runs first so the children have their final positions before they are read.
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) {
            return;
        }
        // The same list object is reused, and the indicator keeps this reference from
        // onPositionDataProvide, so clearing and refilling it updates the indicator's data in
        // place.
        positionDataList.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = v.getLeft();
            data.mTop = v.getTop();
            data.mRight = v.getRight();
            data.mBottom = v.getBottom();
            // A title that cannot measure its content uses its whole view bounds as content
            // bounds.
            if (v instanceof IMeasurablePagerTitleView) {
                IMeasurablePagerTitleView measurable = (IMeasurablePagerTitleView) v;
                data.mContentLeft = measurable.getContentLeft();
                data.mContentTop = measurable.getContentTop();
                data.mContentRight = measurable.getContentRight();
                data.mContentBottom = measurable.getContentBottom();
            } else {
                data.mContentLeft = data.mLeft;
                data.mContentTop = data.mTop;
                data.mContentRight = data.mRight;
                data.mContentBottom = data.mBottom;
            }
            positionDataList.add(data);
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positionDataList);
        }
        // During a drag or a settle the pager's own callbacks will follow. When idle, replaying
        // with offset 0 puts colours, scroll and indicator on currentIndex after a rebuild or
        // relayout.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            onPageSelected(currentIndex);
            onPageScrolled(currentIndex, 0, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (titleContainer == null) {
            return;
        }
        int count = titleContainer.getChildCount();
        // For example, position 2 with offset 0.25 gives 2.25; a sum at or above the previous one
        // counts as moving toward higher indices.
        float offsetSum = position + positionOffset;
        boolean leftToRight = offsetSum >= lastOffsetSum;
        lastOffsetSum = offsetSum;
        for (int i = 0; i < count; i++) {
            // The cast holds because init only adds children that are IPagerTitleViews.
            IPagerTitleView title = (IPagerTitleView) titleContainer.getChildAt(i);
            // Only the title right after position enters, using the offset as its fraction. The
            // title at position leaves by the same fraction, and every other title leaves fully
            // with 1. So at offset 0.25 from page 2, title 3 is a quarter of the way to selected
            // and title 2 a quarter of the way to normal.
            if (i == position + 1) {
                title.onEnter(i, count, positionOffset, leftToRight);
            } else {
                title.onLeave(i, count, i == position ? positionOffset : 1f, leftToRight);
            }
        }
        if (scrollView != null && !positionDataList.isEmpty()) {
            int last = positionDataList.size() - 1;
            // Indices are clamped, so on the last page "next" is the same title.
            PositionData current = positionDataList.get(Math.min(position, last));
            PositionData next = positionDataList.get(Math.min(position + 1, last));
            // The centre is interpolated between the two title centres: centres 150 and 250 at
            // offset 0.5 give 200. Scrolling to that minus half the visible width puts it
            // mid-view.
            float center = current.horizontalCenter() + (next.horizontalCenter() - current.horizontalCenter()) * positionOffset;
            scrollView.scrollTo((int) (center - scrollView.getWidth() / 2f), 0);
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The index is stored even before any titles exist, so onLayout can apply it later.
        currentIndex = position;
        if (titleContainer != null) {
            int count = titleContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                IPagerTitleView title = (IPagerTitleView) titleContainer.getChildAt(i);
                if (i == position) {
                    title.onSelected(i, count);
                } else {
                    title.onDeselected(i, count);
                }
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Recorded so onLayout knows whether it may replay the current page.
        scrollState = state;
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        init();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        init();
    }
}
