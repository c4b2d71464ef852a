package com.pelroria.android.ynmf.presentation.view.arcmenu.view.indicator;

/**
 * onSelected and onDeselected mark the settled state. onLeave and onEnter report progress while a
 * scroll is under way. For the two titles involved, the percentages add up to 1, so the two
 * animations mirror each other.
 */
public interface IPagerTitleView {
    /**
     *当外部选中当前标题时调用
     * @param pos
     * @param totalCount
     */
    void onSelected(int pos,int totalCount);
    /**
     *当外部未选中当前标题时调用
     * @param index
     * @param totalCount
     */
    void onDeselected(int index,int totalCount);

    /**
     * 当外部开始离开此标题时调用此方法，你可以在这个方法中做一些动画比如颜色渐变
     * @param index
     * @param totalCount
     * @param leavePercent
     *  @param leftToRight
     *
     *            1:示例：位置0向左滚动到位置1，这回调用PagerTitleView 0的leave(0.2,true)和PagerTitleView 1的
     *            enter(0.8,true)。这两个回调都发生在位置0的右侧，不同的是 PagerTitleView 0的leave()离开的是
     *            左侧较少部分（leavePercent=0.2）而PagerTitleView 1的enter()进入的是左侧较多部分
     *            （enterPercent=0.8）。直观地理解就是：由于手指从右向左滑动，PagerTitleView 1（在右边）
     *            m面积的部分显示出来，而PagerTitleView 0（在左边）在相应移动时，被掩盖部分为n（显示部分为
     *            m=1-n），因此leavePercent方便作出与enterPercent相反的动画。
     */
    void onLeave(int index,int totalCount,float leavePercent,boolean leftToRight);

    /**
     * 当外部开始进入此标题时调用此方法，你可以在这个方法中做一些动画比如颜色渐变。
     * @param index
     * @param totalCount
     * @param enterPercent 进入部分所占比例。详见onLeave中leavePercent的解释
     * @param leftToRight
     */
    void onEnter(int index,int totalCount,float enterPercent,boolean leftToRight);
}
