package com.pelroria.android.ynmf.presentation.view.arcmenu.view.indicator;

/**
 * Drives the title row inside a MagicIndicator. Attach and detach bracket its lifetime. Call
 * notifyDataSetChanged whenever the pager's items change, or the titles fall out of step.
 */
public interface IPagerNavigator {
    /**
     * 当指示器被MagicIndicator附着时调用
     */
    void onAttachToMagicIndicator();

    /**
     * 当指示器脱离MagicIndicator时调用
     */
    void onDetachFromMagicIndicator();

    /**
     * 当ViewPager或其他控件滚动时调用
     *
     * @param position             第一个可见页位置
     * @param positionOffset       位置偏移
     * @param positionOffsetPixels 位置偏移像素
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * 当ViewPager显示的页改变时调用，IPagerTitleView要调用
     * IPagerTitleView.onSelected和IPagerTitleView.onDeselected
     *
     * @param position
     */
    void onPageSelected(int position);

    /**
     * 同ViewPager.OnPageChangeListener
     *
     * @param state
     */
    void onPageScrollStateChanged(int state);

    /**
     * 当ViewPager中的item发生变化时，调用此方法
     */
    void notifyDataSetChanged();
}
