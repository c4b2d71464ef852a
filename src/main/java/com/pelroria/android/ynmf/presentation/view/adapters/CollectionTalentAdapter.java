/*
 * Shows the icons of FavListDto items from collection_talent_item, one SimpleDraweeView per row,
 * with the row count capped by getItemCount. The full list stays in favListDtos, and only its
 * first positions are ever bound. Row taps go to OnItemClickLitener with the position. addAll
 * appends and refreshes, while clearAll empties the list without a refresh.
 */
package com.pelroria.android.ynmf.presentation.view.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.model.dto.FavListDto;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class CollectionTalentAdapter extends RecyclerView.Adapter<CollectionTalentAdapter.ViewHolder> {

    private Context mContext;
    OnItemClickLitener mOnItemClickLitener;
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickLitener mItemClickListener)
    {
        this.mOnItemClickLitener = mItemClickListener;
    }

    private ArrayList<FavListDto> favListDtos = new ArrayList<>();

    public CollectionTalentAdapter(Context context){
        this.mContext = context;

    }
    @Override
    public int getItemCount() {
        // Show at most six entries
        return favListDtos.size()<=6?favListDtos.size():6;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.collection_talent_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final FavListDto dto = favListDtos.get(position);
        viewHolder.sd_collection_talent.setImageURI(dto.getIcon());
    }
    public class ViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener{
        SimpleDraweeView sd_collection_talent;
        public ViewHolder(View v) {
            super(v);
            sd_collection_talent = (SimpleDraweeView) v.findViewById(R.id.sd_collection_talent);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(mOnItemClickLitener != null){
                mOnItemClickLitener.onItemClick(v, getPosition());
            }
        }
    }
    public void addAll(ArrayList<FavListDto> listDtos) {
        favListDtos.addAll(listDtos);
        this.notifyDataSetChanged();
    }
    public void clearAll() {
        favListDtos.clear();
    }


}
