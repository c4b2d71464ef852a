/*
 * Binds MessageInfo items into rows showing the sender's avatar, nickname and time, read from
 * fields on the message itself. setList swaps the backing list without refreshing the rows.
 */
package com.pelroria.android.ynmf.presentation.view.adapters;

import android.content.Context;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.view.bean.MessageInfo;
import com.pelroria.android.ynmf.presentation.view.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MessagePraAdapter extends BasicAdapter<MessageInfo> {

    public MessagePraAdapter(Context context, List<MessageInfo> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);

    }

    public void setList(List<MessageInfo> datas) {
        this.mDatas = datas;
    }

    @Override
    public void convert(ViewHolder holder, final MessageInfo item, int position) {
        SimpleDraweeView headView = holder.getView(R.id.head_img);
        TextView nameView = holder.getView(R.id.tv_name);
        TextView mTime = holder.getView(R.id.tv_time);

        // All three views are set on every bind, so a recycled row never shows another message's
        // data.
        mTime.setText(item.createtime);
        headView.setImageURI(item.icon);
        nameView.setText(item.nickname);
    }
}
