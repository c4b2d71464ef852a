package com.pelroria.android.ynmf.presentation.view.adapters;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.model.dto.RecommendStarDto;
import com.pelroria.android.ynmf.presentation.view.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Contact rows with a follow checkbox.
 */
public class Mail_Attention_Adapter extends BasicAdapter<RecommendStarDto> {


    public Mail_Attention_Adapter(Context context, List<RecommendStarDto> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void convert(ViewHolder holder, final RecommendStarDto item, int position) {
        SimpleDraweeView mHead = holder.getView(R.id.head_img);
        TextView mName = holder.getView(R.id.tv_name);
        final CheckBox mommentNum = holder.getView(R.id.check_follow);


        mHead.setImageURI(item.getIcon());

        mName.setText(item.getNickname());

        // Every bind resets the box to checked. The listener stores nothing on the item, so
        // unchecking lasts only until the row is bound again.
        mommentNum.setChecked(true);

        mommentNum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mommentNum.setChecked(isChecked);

            }
        });
    }


    public void setList(List<RecommendStarDto> datas) {
        this.mDatas = datas;
    }
}
