package com.pelroria.android.ynmf.presentation.view.adapters;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.model.dto.RecommendStarDto;
import com.pelroria.android.ynmf.presentation.view.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact rows with a follow checkbox.
 */
public class Mail_Attention_Adapter extends BasicAdapter<RecommendStarDto> {

    /**
     * The contacts the user unchecked.
     */
    private List<RecommendStarDto> unchecked = new ArrayList<>();

    public Mail_Attention_Adapter(Context context, List<RecommendStarDto> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void convert(ViewHolder holder, final RecommendStarDto item, int position) {
        SimpleDraweeView mHead = holder.getView(R.id.head_img);
        TextView mName = holder.getView(R.id.tv_name);
        final CheckBox followBox = holder.getView(R.id.check_follow);


        mHead.setImageURI(item.getIcon());

        mName.setText(item.getNickname());

        // A box is checked unless the user unchecked its contact. The listener records the
        // choice, so it outlives the row being bound again; the previous item's listener is
        // taken off before the box is set.
        followBox.setOnCheckedChangeListener(null);
        followBox.setChecked(!unchecked.contains(item));

        followBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                followBox.setChecked(isChecked);
                if (isChecked) {
                    unchecked.remove(item);
                } else {
                    unchecked.add(item);
                }
            }
        });
    }


    public void setList(List<RecommendStarDto> datas) {
        this.mDatas = datas;
    }
}
