/*
 * Binds Card items through BasicAdapter's convert hook. It looks up the desc and head_view views
 * of each row but sets no values on them, so rows show the inflated layout as it is.
 */
package com.pelroria.android.ynmf.presentation.view.adapters;

import android.content.Context;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.view.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class RecommendAdapter extends BasicAdapter<Card> {


    public RecommendAdapter(Context context, List<Card> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);

    }

    @Override
    public void convert(ViewHolder holder, Card item, int position) {
        TextView descView = holder.getView(R.id.desc);
        SimpleDraweeView headView = holder.getView(R.id.head_view);
    }
}
