/*
 * Callbacks an indicator receives to follow a pager. Scroll progress, selection and scroll state
 * mirror the pager's page-change listener. onPositionDataProvide hands over the PositionData list
 * to draw against whenever the current item's content edges change.
 */
package com.pelroria.android.ynmf.presentation.view.arcmenu.view.indicator;

import com.pelroria.android.ynmf.presentation.view.indicator.PositionData;

import java.util.List;

public interface IPagerIndicator {
    /**
     * 随着ViewPager的滑动而调用
     *
     * @param position             当前位置
     * @param positionOffset       位置偏移[0.0, 1.0)
     * @param positionOffsetPixels 位置偏移像素
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * 同ViewPager.OnPageChangeListener
     */
    void onPageSelected(int position);

    /**
     * 同ViewPager.OnPageChangeListener
     */
    void onPageScrollStateChanged(int state);

    /**
     * 当ViewPager.CurrentItem显示内容的左下标，右下标等改变时调用
     */
    void onPositionDataProvide(List<PositionData> dataList);
}
