/*
 * Shows a list of tag names, one TextView per row, filled from each SearchBqInfo's tag_name
 * through BasicAdapter's convert hook. The layout passed to the constructor must contain a view
 * with id content.
 */
package com.pelroria.android.ynmf.presentation.view.adapters;

import android.content.Context;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.view.bean.SearchBqInfo;
import com.pelroria.android.ynmf.presentation.view.holder.ViewHolder;

import java.util.List;

public class SearchBqAdapter extends BasicAdapter<SearchBqInfo> {

    public SearchBqAdapter(Context context, List<SearchBqInfo> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }



    @Override
    public void convert(ViewHolder holder, SearchBqInfo item,int position) {
        TextView mName = holder.getView(R.id.content);
        mName.setText(item.tag_name);

    }
}
