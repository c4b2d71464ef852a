/*
 * Custom AdapterView that shows every adapter row at once in one horizontal strip, reusing old
 * children only by position. populate rebuilds the children from the adapter on every set or
 * change. onMeasure and onLayout place them left to right and record the total width, and the
 * touch handlers turn horizontal drags into scrollX, clamped so the strip never scrolls past
 * either end.
 */
package com.pelroria.android.ynmf.presentation.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Horizontal list: lays out one child per adapter row side by side and scrolls them by dragging.
 * The rows are rebuilt whenever the adapter reports a change.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * How far a finger must move before the drag is taken from the children.
     */
    private final int touchSlop;
    private float downX;
    private float lastX;
    /**
     * Padding plus all child widths; set in onLayout and used as the scroll limit.
     */
    private int contentWidth;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering first keeps an old adapter from rebuilding this view after it is replaced.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter always starts at the left edge.
        scrollTo(0, 0);
        populate();
    }

    @Override
    public View getSelectedView() {
        // No selection is tracked, so this always returns null.
        return null;
    }

    @Override
    public void setSelection(int position) {
        if (position >= 0 && position < getChildCount()) {
            // Scrolls so that child's left edge meets the left padding, clamped to the scroll
            // range; out-of-range positions are ignored.
            scrollTo(clampScroll(getChildAt(position).getLeft() - getPaddingLeft()), 0);
        }
    }

    private void populate() {
        // Old children are kept so the adapter can get the one that was at the same position as
        // its convertView.
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View child = adapter.getView(i, i < old.length ? old[i] : null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                // Children without params get their content width and the full height.
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            // addViewInLayout avoids a layout request for each child; a single requestLayout
            // follows the loop.
            addViewInLayout(child, -1, params, true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // A fixed width is honored exactly; otherwise the child measures at its own width,
            // unbounded by this view.
            child.measure(params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), params.height));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // Height is replaced only when the parent did not fix it: the tallest child plus vertical
        // padding, limited by the spec.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(getMeasuredWidth(), resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Example: left and right padding of 10 and three children 100 wide give a contentWidth of
        // 320.
        contentWidth = x + getPaddingRight();
        // Re-clamped because new data may be narrower than the old scroll offset allowed.
        scrollTo(clampScroll(getScrollX()), 0);
    }

    private int clampScroll(int x) {
        // The range is 0 to contentWidth minus the view width: 320-wide content in a 200-wide view
        // scrolls from 0 to 120. Content narrower than the view gives a negative bound, so the
        // result is 0.
        return Math.max(0, Math.min(x, contentWidth - getWidth()));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Taps and small moves stay with the children; once a move passes touchSlop
                // horizontally, the drag is intercepted.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    // lastX restarts here so the first scroll step does not include the slop
                    // distance.
                    lastX = ev.getX();
                    // Keeps ancestors from taking the gesture back while dragging.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Scrolling moves opposite to the finger: with lastX 300 and x 280, scrollX grows by
            // 20, showing content further right.
            scrollTo(clampScroll(getScrollX() + (int) (lastX - ev.getX())), 0);
            lastX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
        }
        // Consumes every event, so gestures that start on empty space still drag.
        return true;
    }
}
