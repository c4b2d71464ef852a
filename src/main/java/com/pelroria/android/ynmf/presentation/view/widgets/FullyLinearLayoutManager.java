/*
 * Only the vertical scroll permission differs from the stock LinearLayoutManager; measuring and
 * layout are inherited unchanged.
 */
package com.pelroria.android.ynmf.presentation.view.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for a list inside a ScrollView: with the height left open by the parent,
 * auto-measure lays out and measures every item, and vertical scrolling is left to the parent.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        // Returning false means the RecyclerView never consumes a vertical drag, so those touch
        // events reach the enclosing scroll container.
        return false;
    }
}
