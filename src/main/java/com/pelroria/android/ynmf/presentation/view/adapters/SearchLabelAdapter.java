/*
 * Shows the tag_name of each SearchInfo in a row's content view through BasicAdapter's convert
 * hook. setList swaps the list that later binding passes read from.
 */
package com.pelroria.android.ynmf.presentation.view.adapters;

import android.content.Context;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.view.bean.SearchInfo;
import com.pelroria.android.ynmf.presentation.view.holder.ViewHolder;

import java.util.List;

public class SearchLabelAdapter extends BasicAdapter<SearchInfo> {

    public SearchLabelAdapter(Context context, List<SearchInfo> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }



    @Override
    public void convert(ViewHolder holder, SearchInfo item, int position) {
        TextView mName = holder.getView(R.id.content);
        mName.setText(item.tag_name);

    }

    public void setList(List<SearchInfo> datas) {

        // Replaces the list reference only and calls no notify method, so visible rows change only
        // after the caller refreshes.
        this.mDatas = datas;
    }
}
