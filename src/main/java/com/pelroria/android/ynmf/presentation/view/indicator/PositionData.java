/*
 * Plain holder that CommonNavigator.onLayout fills in the title row's coordinates and the
 * indicator reads.
 */
package com.pelroria.android.ynmf.presentation.view.indicator;

/**
 * Bounds of one pager title inside the navigator: the whole title view and its content (text).
 */
public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;

    public int horizontalCenter() {
        // Integer centre of the whole view, not its content: 100..251 gives 175.
        return mLeft + (mRight - mLeft) / 2;
    }
}
