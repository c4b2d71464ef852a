/*
 * Navigator contract: notified on attaching to and detaching from the indicator, on each pager
 * scroll, state change and selection, and when data changes.
 */
package com.pelroria.android.ynmf.presentation.view.indicator;

public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageScrollStateChanged(int state);

    void onPageSelected(int position);

    void notifyDataSetChanged();
}
