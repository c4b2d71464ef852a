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

        // Time and content are set for every row. The nested fields below need non-null userInfo
        // and articleInfo.
        nameTimeView.setText(item.createtime);
        commentView.setText(item.content);

        // The checks are nested: the nickname is shown only with an icon, and the cover only when
        // both are present.
        if (item.userInfo.icon != null) {
            headView.setImageURI(item.userInfo.icon);
            if (item.userInfo.nickname != null) {
                nameView.setText(item.userInfo.nickname);
                if (item.articleInfo.image_cover != null) {
                    picView.setImageURI(item.articleInfo.image_cover);
                }
            }
        }
    }


}
