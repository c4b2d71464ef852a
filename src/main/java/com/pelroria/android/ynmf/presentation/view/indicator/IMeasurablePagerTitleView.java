/*
 * Pager title view that also reports the left, top, right and bottom of its content.
 */
package com.pelroria.android.ynmf.presentation.view.indicator;

public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
