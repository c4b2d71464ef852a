/*
 * Fills each BasicAdapter row with a WalletInfo record's reason, creation time and formatted
 * amount, as text exactly as given.
 */
package com.pelroria.android.ynmf.presentation.view.adapters;

import android.content.Context;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.view.bean.WalletInfo;
import com.pelroria.android.ynmf.presentation.view.holder.ViewHolder;

import java.util.List;

public class WalletAdapter extends BasicAdapter<WalletInfo> {

    public WalletAdapter(Context context, List<WalletInfo> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder,  WalletInfo item, int position) {
        TextView reasonView = holder.getView(R.id.tv_fund_change);
        TextView timeView = holder.getView(R.id.tv_time);
        TextView amountView = holder.getView(R.id.tv_money);

        reasonView.setText(item.reason);
        timeView.setText(item.createtime);
        amountView.setText(item.fmt_amount);
    }

    /**
     * Replaces the list reference; call notifyDataSetChanged to redraw.
     */
    public void setList(List<WalletInfo> datas) {
        this.mDatas = datas;
    }
}
