/*
 * Title contract: each call passes the title's index and the total count, with enter and leave
 * also giving progress and scroll direction.
 */
package com.pelroria.android.ynmf.presentation.view.indicator;

public interface IPagerTitleView {

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
