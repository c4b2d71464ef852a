/*
 * Shows RecommendStarDto rows from select_start_item and lets the user mark stars by tapping each
 * row's img_select icon. starDtos holds the rows and selectStar holds the marked stars.
 * onBindViewHolder sets the icon's selected state from selectStar and wires its click to
 * changeCheckboxState. That method updates selectStar, flips the icon and hands the list to the
 * change listener if one is set. A tap elsewhere on the row goes to OnItemClickLitener with the
 * row position.
 */
package com.pelroria.android.ynmf.presentation.view.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.model.dto.RecommendStarDto;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class AttentionStarAdapter extends RecyclerView.Adapter<AttentionStarAdapter.ViewHolder> {

    private Context mContext;
    OnItemClickLitener mOnItemClickLitener;
    /**
     * getSelectedImages returns this same list object, so a caller holding it sees later toggles
     * and clearAll.
     */
    private List<RecommendStarDto> selectStar =new ArrayList<RecommendStarDto>();
    private OnImageSelectChangedListener imageSelectChangedListener;

    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickLitener mItemClickListener)
    {
        this.mOnItemClickLitener = mItemClickListener;
    }

    private ArrayList<RecommendStarDto> starDtos;

    public AttentionStarAdapter(Context context){
        this.mContext = context;
        starDtos = new ArrayList<>();

    }
    @Override
    public int getItemCount() {
        return starDtos.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.select_start_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }
    public List<RecommendStarDto> getSelectedImages() {

        return selectStar;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {

        // starDto and viewHolder are final so the anonymous click listener below can capture them.
        final RecommendStarDto starDto = starDtos.get(position);
        viewHolder.tv_name.setText(starDto.getNickname());
        viewHolder.tv_title.setText(starDto.getTitle());
        viewHolder.sd_start.setImageURI(starDto.getIcon());
        // The icon shows whether this star is in selectStar, so a recycled row keeps no other
        // star's mark. The click then reads the selected state from img_select.
        selectImage(viewHolder, selectStar.contains(starDto));
        viewHolder.img_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCheckboxState(viewHolder, starDto);
            }
        });
    }

    private void changeCheckboxState(ViewHolder contentHolder, RecommendStarDto dto) {
        // The icon's selected flag stands for the current state, so the toggle depends on
        // selectImage having set it during bind.
        boolean isChecked = contentHolder.img_select.isSelected();

        if (isChecked){
            // Deselect by matching the user id rather than the object identity
            for (RecommendStarDto starDto : selectStar){
                if (starDto.getUser_base_id().equals(dto.getUser_base_id())){
                    // The break right after removal means the for-each iterator is never advanced
                    // past a change, which would throw ConcurrentModificationException.
                    selectStar.remove(starDto);
                    break;
                }
            }
        }else {
            selectStar.add(dto);
        }

        // The icon is flipped after the list changes, so when the listener is called the list and
        // the icon agree.
        selectImage(contentHolder, !isChecked);
        if (imageSelectChangedListener != null) {
            imageSelectChangedListener.onChange(selectStar);
        }

    }

    public void selectImage(ViewHolder holder, boolean isChecked) {

        holder.img_select.setSelected(isChecked);
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView tv_name,tv_title;
        SimpleDraweeView sd_start;
        ImageView img_select;
        public ViewHolder(View v) {
            super(v);
            tv_name = (TextView) v.findViewById(R.id.tv_name);
            tv_title = (TextView) v.findViewById(R.id.tv_title);
            sd_start = (SimpleDraweeView) v.findViewById(R.id.sd_start);
            img_select  = (ImageView) v.findViewById(R.id.img_select);
            // A tap on the row reports its position to OnItemClickLitener. img_select has its own
            // listener from onBindViewHolder, so a tap on the icon toggles selection instead.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(mOnItemClickLitener != null){
                mOnItemClickLitener.onItemClick(v, getPosition());
            }
        }
    }

    public void addAll(ArrayList<RecommendStarDto> list) {
        starDtos.addAll(list);
        this.notifyDataSetChanged();
    }
    /**
     * Empties both lists without calling notifyDataSetChanged; a following addAll does notify.
     */
    public void clearAll() {
        selectStar.clear();
        starDtos.clear();

    }



    public interface OnImageSelectChangedListener {
        void onChange(List<RecommendStarDto> selectedImages);
    }
}
