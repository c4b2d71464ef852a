/*
 * Binds SearchInfo posts (author icon and name, time, cover image, summary and tags) into
 * BasicAdapter rows.
 */
package com.pelroria.android.ynmf.presentation.view.adapters;

import android.content.Context;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.view.bean.SearchInfo;
import com.pelroria.android.ynmf.presentation.view.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class UserDetailAdapter extends BasicAdapter<SearchInfo> {

    public UserDetailAdapter(Context context, List<SearchInfo> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    /**
     * Replaces the list reference without redrawing.
     */
    public void setList(List<SearchInfo> datas) {
        this.mDatas = datas;
    }

    @Override
    public void convert(ViewHolder holder,  SearchInfo item, int position) {
        // A null item leaves the row as it was.
        if (item == null) {
            return;
        }
        SimpleDraweeView headView = holder.getView(R.id.sd_view_head);
        TextView mName = holder.getView(R.id.tv_name);
        TextView mTime = holder.getView(R.id.tv_time);
        SimpleDraweeView cardImg = holder.getView(R.id.sd_view_post);
        TextView descView = holder.getView(R.id.tv_desc);
        TextView label = holder.getView(R.id.tv_tag);
        // All six views, even those not read from userInfo, are filled only when userInfo is
        // present; otherwise they keep whatever the reused row last showed.
        if (item.userInfo != null) {
            headView.setImageURI(item.userInfo.icon);
            mName.setText(item.userInfo.nickname);
            mTime.setText(item.pub_time);
            cardImg.setImageURI(item.image_cover);
            descView.setText(item.summary);
            label.setText(item.tags);
        }
    }
}
