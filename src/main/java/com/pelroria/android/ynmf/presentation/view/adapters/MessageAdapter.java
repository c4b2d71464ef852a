package com.pelroria.android.ynmf.presentation.view.adapters;

import android.content.Context;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.view.bean.MessageInfo;
import com.pelroria.android.ynmf.presentation.view.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 消息Adapter
 */
public class MessageAdapter extends BasicAdapter<MessageInfo> {


    public MessageAdapter(Context context, List<MessageInfo> mDatas,
                          int itemLayoutId) {
        super(context, mDatas, itemLayoutId);


    }

    public void setList(List<MessageInfo> datas) {
        this.mDatas = datas;
    }

    @Override
    public void convert(ViewHolder holder, final MessageInfo item, int position) {
        TextView nameView = holder.getView(R.id.tv_name);
        SimpleDraweeView headView = holder.getView(R.id.head_img);
        TextView nameTimeView = holder.getView(R.id.tv_name_time);
        SimpleDraweeView picView = holder.getView(R.id.iv_view);
        TextView commentView = holder.getView(R.id.tv_pinglun);

        // Every view is set for every row, so a recycled row keeps nothing of the previous
        // message: a null value clears its view. userInfo must be non-null; articleInfo is
        // missing when the post is gone.
        nameTimeView.setText(item.createtime);
        commentView.setText(item.content);

        headView.setImageURI(item.userInfo.icon);
        nameView.setText(item.userInfo.nickname);
        picView.setImageURI(item.articleInfo != null ? item.articleInfo.image_cover : null);
    }


}
