/*
 * Lists content items with a selection checkbox. Each row shows a title, counts, a cover image
 * and, for items other than type 1, a length label. The checked state lives in each item's
 * isChecked field, not in the view, so selections survive scrolling; tapping the row or the box
 * updates that field.
 */
package com.pelroria.android.ynmf.presentation.view.adapters;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.view.bean.UserDetailInfo;
import com.pelroria.android.ynmf.presentation.view.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class InvitationAdapter extends BasicAdapter<UserDetailInfo> {


    public InvitationAdapter(Context context, List<UserDetailInfo> mDatas,
                             int itemLayoutId) {
        super(context, mDatas, itemLayoutId);


    }

    @SuppressWarnings("deprecation")
    @Override
    public void convert(ViewHolder holder, final UserDetailInfo item, int position) {
        RelativeLayout contaner = holder.getView(R.id.container);
        TextView titleView = holder.getView(R.id.tv_ky);
        TextView browseView = holder.getView(R.id.tv_browse_num);
        TextView praiseView = holder.getView(R.id.tv_praise_num);
        TextView commentView = holder.getView(R.id.tv_comment_num);
        SimpleDraweeView coverView = holder.getView(R.id.image_view);
        TextView durationView = holder.getView(R.id.tv_roid);
        final CheckBox cb = holder.getView(R.id.check_follow_zfb);


        titleView.setText(item.title_short);
        browseView.setText(item.read_num);
        praiseView.setText(item.req_praise);
        commentView.setText(item.req_comment);

        coverView.setImageURI(item.image_cover);


        // Type 1 hides the length label; every other type shows video_len.lenstr, so video_len
        // must be non-null for those items.
        if (item.types == 1) {
            durationView.setVisibility(View.GONE);
        } else {
            durationView.setVisibility(View.VISIBLE);
            durationView.setText(item.video_len.lenstr);
        }

        // Toggles the stored flag first, then moves the box to match; the box's own listener then
        // writes the same value back.
        contaner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.isChecked = !item.isChecked;
                //设置是否被选中
                cb.setChecked(item.isChecked);
            }
        });
        // The listener is replaced on each bind before the box is set below, so the setChecked
        // calls there fire only this item's listener, which stores the value the item already has.
        // CompoundButton notifies only on a real change, so the setChecked inside does not
        // recurse.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cb.setChecked(isChecked);
                item.isChecked = isChecked;
            }
        });

        if (item.isChecked) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }
    }

    /**
     * Swaps the backing list without notifying; the caller must refresh the adapter.
     */
    public void setList(List<UserDetailInfo> datas) {
        this.mDatas = datas;
    }

}
