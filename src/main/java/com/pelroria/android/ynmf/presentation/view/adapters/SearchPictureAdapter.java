/*
 * Fills picture search result rows from SearchPicturreInfo items through BasicAdapter's convert
 * hook. Each row gets the short title, the short tags, the praise, favorite and comment counts,
 * and the cover image loaded by Fresco. It uses the same row view ids as SearchAdapter, so both
 * can share one item layout.
 */
package com.pelroria.android.ynmf.presentation.view.adapters;

import android.content.Context;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.view.bean.SearchPicturreInfo;
import com.pelroria.android.ynmf.presentation.view.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class SearchPictureAdapter extends BasicAdapter<SearchPicturreInfo> {

    public SearchPictureAdapter(Context context, List<SearchPicturreInfo> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }



    @Override
    public void convert(ViewHolder holder, SearchPicturreInfo item,int position) {
        TextView mName = holder.getView(R.id.title);
        TextView mLabel = holder.getView(R.id.tv_label);
        TextView mFollowNum = holder.getView(R.id.follow_num);
        TextView mCollectNum = holder.getView(R.id.collect_num);
        TextView mMommentNum = holder.getView(R.id.momment_num);
        SimpleDraweeView mCardImg = holder.getView(R.id.card_img);
        // Uses title_short here, where SearchAdapter uses summary for the same title view.
        mName.setText(item.title_short);
        mLabel.setText(item.tags_short);
        mFollowNum.setText(item.req_praise);
        mCollectNum.setText(item.req_favorite);
        mMommentNum.setText(item.req_comment);
        mCardImg.setImageURI(item.image_cover);

    }

    public void setList(List<SearchPicturreInfo> datas) {
        // Swaps the backing list without notifying, so the caller must refresh the view
        // afterwards.
        this.mDatas = datas;
    }
}
