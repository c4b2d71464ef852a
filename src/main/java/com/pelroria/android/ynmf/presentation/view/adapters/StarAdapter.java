/*
 * Binds AttentionInfo items (icon, nickname and a selection circle) into BasicAdapter rows, and
 * lets a tap on a row's top area toggle the item's isStart flag.
 */
package com.pelroria.android.ynmf.presentation.view.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.view.bean.AttentionInfo;
import com.pelroria.android.ynmf.presentation.view.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class StarAdapter extends BasicAdapter<AttentionInfo> {

    public StarAdapter(Context context, List<AttentionInfo> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, final AttentionInfo item, int position) {
        SimpleDraweeView mHead = holder.getView(R.id.head_img);
        TextView mName = holder.getView(R.id.name_tv);
        RelativeLayout mStartTop = holder.getView(R.id.rl_start_top);
        final ImageView mCircle = holder.getView(R.id.ib_circle);
        mHead.setImageURI(item.icon);
        mName.setText(item.nickname);
        mStartTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag lives on the data item, not on the view, so it survives row reuse; the
                // full refresh redraws the circle from it.
                item.isStart = !item.isStart;
                notifyDataSetChanged();
            }
        });
        if (item.isStart){
            mCircle.setVisibility(View.VISIBLE);
        }else {
            mCircle.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the list reference only; nothing is redrawn until notifyDataSetChanged is called.
     */
    public void setList(List<AttentionInfo> datas) {
        mDatas = datas;
    }
}
