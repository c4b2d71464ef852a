/*
 * Adapter over MasterRecommend items whose convert sets nothing, so each row shows its inflated
 * layout unchanged, whatever the item holds.
 */
package com.pelroria.android.ynmf.presentation.view.adapters;

import android.content.Context;

import com.pelroria.android.ynmf.presentation.view.bean.MasterRecommend;
import com.pelroria.android.ynmf.presentation.view.holder.ViewHolder;

import java.util.List;

public class MasterRecommendAdapter extends BasicAdapter<MasterRecommend> {

    public MasterRecommendAdapter(Context context,
                                  List<MasterRecommend> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);

    }

    @Override
    public void convert(ViewHolder helper, MasterRecommend item, int position) {
    }

}
