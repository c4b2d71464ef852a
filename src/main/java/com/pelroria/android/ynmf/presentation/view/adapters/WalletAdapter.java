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
        TextView nameView = holder.getView(R.id.tv_fund_change);
        TextView label = holder.getView(R.id.tv_time);
        TextView followNum = holder.getView(R.id.tv_money);

        nameView.setText(item.reason);
        label.setText(item.createtime);
        followNum.setText(item.fmt_amount);
    }

    public void setList(List<WalletInfo> datas) {
        this.mDatas = datas;
    }
}
