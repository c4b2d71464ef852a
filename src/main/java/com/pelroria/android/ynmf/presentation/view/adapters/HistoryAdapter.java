/*
 * Binds each history string into the TextView tv_history of the row layout passed to the
 * constructor, so that layout must contain this id. Reuse and row counting come from BasicAdapter.
 */
package com.pelroria.android.ynmf.presentation.view.adapters;

import android.content.Context;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.view.holder.ViewHolder;

import java.util.List;

/**
 * Search-history rows of SearchActivity: one text per row (TextView tv_history).
 */
public class HistoryAdapter extends BasicAdapter<String> {

    public HistoryAdapter(Context context, List<String> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, String item, int position) {
        TextView history = holder.getView(R.id.tv_history);
        history.setText(item);
    }
}
