/*
 * Draws a row of category tabs from a TagCategoryDto and highlights one selected position. The
 * item count comes from arr4tag_category_ids, while each label comes from arr4names at the same
 * position, so the names list must be at least as long as the id list. Clicks are passed to the
 * listener with the row's position. The adapter does not change the selection itself; that is done
 * through setIndexPosition.
 */
package com.pelroria.android.ynmf.presentation.view.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.model.dto.TagCategoryDto;

public class HeadSkinAdapter extends RecyclerView.Adapter<HeadSkinAdapter.ViewHolder> {
    private TagCategoryDto dto = new TagCategoryDto();
    private Context mContext;
    OnItemClickLitener mOnItemClickLitener;
    /**
     * Position drawn as selected; a value outside 0 to count-1 leaves no tab highlighted.
     */
    private int index;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public HeadSkinAdapter(Context context, int select) {
        this.mContext = context;
        this.index = select;
    }

    /**
     * Only stores the position; rows change on their next bind, so callers refresh the adapter
     * after calling this.
     */
    public void setIndexPosition(int position) {
        this.index = position;
    }

    public void setOnItemClickListener(OnItemClickLitener mItemClickListener) {
        this.mOnItemClickLitener = mItemClickListener;
    }

    @Override
    public int getItemCount() {
        return this.dto.getArr4tag_category_ids().size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.skin_effect_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // With index 2, for example, the third tab gets the text_select color and its underline,
        // and every other tab is drawn deep_black with the line hidden.
        if (position == index) {
            viewHolder.tv_skin_effect.setTextColor(mContext.getResources().getColor(R.color.text_select));
            viewHolder.view_line.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_skin_effect.setTextColor(mContext.getResources().getColor(R.color.deep_black));
            viewHolder.view_line.setVisibility(View.GONE);
        }
        viewHolder.tv_skin_effect.setText(dto.getArr4names().get(position));

    }

    /**
     * Replaces the whole category set rather than appending, then rebinds all rows.
     */
    public void addAll(TagCategoryDto dto) {
        this.dto = dto;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_skin_effect;
        View view_line;

        public ViewHolder(View v) {
            super(v);
            tv_skin_effect = (TextView) v.findViewById(R.id.tv_skin_effect);
            view_line = v.findViewById(R.id.view_line);
            v.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Clicks that arrive before a listener is set are ignored.
            if (mOnItemClickLitener != null) {
                mOnItemClickLitener.onItemClick(v, getPosition());
            }
        }

    }
}
