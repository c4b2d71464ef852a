/*
 * Supplies what CommonNavigator.init reads on each rebuild: the title count, a new title view for
 * each index from 0 to count-1, and one indicator. Each must also be a View to be added.
 */
package com.pelroria.android.ynmf.presentation.view.indicator;

import android.content.Context;

/**
 * Gives a {@link CommonNavigator} its title count, one title view per index and the indicator.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
