/*
 * Fills search result rows from SearchInfo items through BasicAdapter's convert hook. Each row
 * gets the summary as its title, the short tag text, the praise, favorite and comment counts, and
 * the cover image loaded by Fresco from its URI string. setList swaps in a new result list for the
 * next binding pass.
 */
package com.pelroria.android.ynmf.presentation.view.adapters;

import android.content.Context;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.view.bean.SearchInfo;
import com.pelroria.android.ynmf.presentation.view.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class SearchAdapter extends BasicAdapter<SearchInfo> {

    public SearchAdapter(Context context, List<SearchInfo> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    public void setList( List<SearchInfo> datas){
        // Only replaces the list reference and does not notify the adapter. The caller has to
        // refresh the list view before the new results appear.
        this.mDatas = datas;

    }
    @Override
    public void convert(ViewHolder holder, SearchInfo item,int position) {
        TextView mName = holder.getView(R.id.title);
        TextView mLabel = holder.getView(R.id.tv_label);
        TextView mFollowNum = holder.getView(R.id.follow_num);
        TextView mCollectNum = holder.getView(R.id.collect_num);
        TextView mMommentNum = holder.getView(R.id.momment_num);
        SimpleDraweeView mCardImg = holder.getView(R.id.card_img);
        mName.setText(item.summary);
        mLabel.setText(item.tags_short);
        mFollowNum.setText(item.req_praise);
        mCollectNum.setText(item.req_favorite);
        mMommentNum.setText(item.req_comment);
        // setImageURI parses the string and lets Fresco fetch and cache the image for this row.
        mCardImg.setImageURI(item.image_cover);


    }
}
