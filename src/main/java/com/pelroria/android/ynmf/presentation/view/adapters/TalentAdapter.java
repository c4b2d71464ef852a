/*
 * Shows recommended stars in a RecyclerView with name, fan count, icon and a badge chosen by type.
 * Items are only ever appended through addAll, which refreshes the whole list. Each row's holder
 * reports taps to the optional OnItemClickLitener with the row's position.
 */
package com.pelroria.android.ynmf.presentation.view.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.model.dto.RecommendStarDto;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class TalentAdapter extends RecyclerView.Adapter<TalentAdapter.ViewHolder> {

    OnItemClickLitener mOnItemClickLitener;
    private Context mContext;
    private ArrayList<RecommendStarDto> starDtos;

    public TalentAdapter(Context context) {
        mContext = context;
        starDtos = new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickLitener mItemClickListener) {
        this.mOnItemClickLitener = mItemClickListener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        return starDtos.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.talent_recycler_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        RecommendStarDto starDto = starDtos.get(position);
        viewHolder.tv_talent_name.setText(starDto.getNickname());
        // The fan count is shown with a suffix character appended.
        viewHolder.tv_talent_fans_num.setText(starDto.getReq_fans()+"粉");
        viewHolder.sd_view_talent.setImageURI(starDto.getIcon());
        // Every branch sets both badges because holders are reused: types "2" shows only the
        // talent badge, "3" only the star badge, and empty or other values hide both.
        if (!TextUtils.isEmpty(starDto.getTypes())){
            if (starDto.getTypes().equals("2")) {
                viewHolder.img_head_star.setVisibility(View.GONE);
                viewHolder.img_head_talent.setVisibility(View.VISIBLE);
            }else if (starDto.getTypes().equals("3")){
                viewHolder.img_head_talent.setVisibility(View.GONE);
                viewHolder.img_head_star.setVisibility(View.VISIBLE);
            }else {
                viewHolder.img_head_talent.setVisibility(View.GONE);
                viewHolder.img_head_star.setVisibility(View.GONE);
            }
        }else {
            viewHolder.img_head_talent.setVisibility(View.GONE);
            viewHolder.img_head_star.setVisibility(View.GONE);
        }

    }

    /**
     * Appends to the existing items; the list is never cleared here.
     */
    public void addAll(ArrayList<RecommendStarDto> list){
        starDtos.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * An inner, non-static class, so clicks read the adapter's current listener even when it was
     * set after binding.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_talent_name, tv_talent_fans_num;
        SimpleDraweeView sd_view_talent;
        ImageView img_head_star,img_head_talent;

        public ViewHolder(View v) {
            super(v);
            tv_talent_name = (TextView) v.findViewById(R.id.tv_talent_name);
            tv_talent_fans_num = (TextView) v.findViewById(R.id.tv_talent_fans_num);
            sd_view_talent = (SimpleDraweeView) v.findViewById(R.id.sd_view_talent);
            img_head_star = (ImageView) v.findViewById(R.id.img_head_star);
            img_head_talent = (ImageView) v.findViewById(R.id.img_head_talent);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickLitener != null) {
                // getPosition gives the holder's current position in the adapter.
                mOnItemClickLitener.onItemClick(v, getPosition());
            }
        }
    }
}
