/*
 * Extends the pager title contract with getters for the content's left, top, right and bottom
 * edges, in the title view's own coordinates, so indicators can fit the content.
 */
package com.pelroria.android.ynmf.presentation.view.arcmenu.view.indicator;

public interface IMeasurablePagerTitleView extends IPagerTitleView{
    /**
     * 获取内容left坐标（相对自己的坐标）
     * @return
     */
    public int getContentLeft();

    /**
     * 获取内容top坐标（相对自己的坐标）
     * @return
     */
    public int getContentTop();

    /**
     * 获取内容right坐标（相对自己的坐标）
     * @return
     */
    public int getContentRight();

    /**
     * 获取内容bottom坐标（相对自己的坐标）
     * @return
     */
    public int getContentBottom();
}
