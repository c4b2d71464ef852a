/*
 * Indicator contract: receives the pager's selection, scroll state and scroll offset callbacks,
 * plus a PositionData list through onPositionDataProvide.
 */
package com.pelroria.android.ynmf.presentation.view.indicator;

import java.util.List;

public interface IPagerIndicator {
    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPositionDataProvide(List<PositionData> dataList);
}
