/*
 * Binds Master items into rows with a name and a head image. An item with no image URL shows a
 * fixed resource image, and its head view gets this adapter as click listener. Otherwise the image
 * is loaded from the item's URL.
 */
package com.pelroria.android.ynmf.presentation.view.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.view.bean.Master;
import com.pelroria.android.ynmf.presentation.view.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class HorizontalListViewAdapter extends BasicAdapter<Master> implements View.OnClickListener {


    public HorizontalListViewAdapter(Context context, List<Master> mDatas,
                                     int itemLayoutId) {
        super(context, mDatas, itemLayoutId);

    }

    @Override
    public void convert(ViewHolder holder, Master item, int position) {
        TextView nameView = holder.getView(R.id.name_tv);
        SimpleDraweeView headView = holder.getView(R.id.head_img);

        nameView.setText(item.getName());
        // Only a null URL takes this branch; an empty string is passed to setImageURI as it is.
        if (item.getImageUrl() == null) {
            headView.setImageURI("res://android.ynmf.com.myapplication/2130903074");
            headView.setOnClickListener(this);
        } else {
            headView.setImageURI(item.getImageUrl());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }
}
