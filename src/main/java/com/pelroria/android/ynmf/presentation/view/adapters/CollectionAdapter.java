/*
 * Shows RecommendPostDto items in rows from post_recommend_item, with a cover image, short title,
 * read, favorite and comment counts, and a video icon. Items arrive only through addAll, which
 * appends and refreshes the whole list. clearAll empties the list without a refresh. A tap
 * anywhere on a row is sent to OnItemClickLitener, if one is set, with that row's position.
 */
package com.pelroria.android.ynmf.presentation.view.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.model.dto.RecommendPostDto;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.ViewHolder> {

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

    /**
     * Initialised at declaration so getItemCount returns 0 before the first addAll.
     */
    private ArrayList<RecommendPostDto> postDtos = new ArrayList<>();

    public CollectionAdapter(Context context){
        this.mContext = context;

    }
    @Override
    public int getItemCount() {
        return postDtos.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.post_recommend_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final RecommendPostDto dto = postDtos.get(position);
        viewHolder.sd_recommend_photo.setImageURI(dto.getImage_cover());
        // Types 2 shows iv_video and every other value hides it; both branches set visibility, so
        // a recycled row never keeps another post's icon.
        if (dto.getTypes()== 2){
            viewHolder.iv_video.setVisibility(View.VISIBLE);
        }else {
            viewHolder.iv_video.setVisibility(View.GONE);
        }
        viewHolder.tv_recommend_title.setText(dto.getTitle_short());
        viewHolder.tv_viewer.setText(dto.getRead_num());
        // Appending "" turns the count into a String, so setText shows the number rather than
        // looking it up as a resource id.
        viewHolder.tv_love.setText(dto.getReq_favorite()+"");
        viewHolder.tv_comment.setText(dto.getReq_comment()+"");

    }
    public class ViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener{
        TextView tv_recommend_title,tv_viewer,tv_love,tv_comment;
        RelativeLayout rl_pic_detail;
        SimpleDraweeView sd_recommend_photo;
        ImageView iv_video ;
        public ViewHolder(View v) {
            super(v);
            rl_pic_detail = (RelativeLayout) v.findViewById(R.id.rl_pic_detail);
            tv_recommend_title = (TextView) v.findViewById(R.id.tv_recommend_title);
            tv_viewer = (TextView) v.findViewById(R.id.tv_viewer);
            tv_love = (TextView) v.findViewById(R.id.tv_love);
            tv_comment = (TextView) v.findViewById(R.id.tv_comment);
            iv_video = (ImageView) v.findViewById(R.id.iv_video);
            sd_recommend_photo = (SimpleDraweeView) v.findViewById(R.id.sd_recommend_photo);
            // The whole row is the click target, and getPosition() gives this holder's position at
            // the time of the tap.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(mOnItemClickLitener != null){
                mOnItemClickLitener.onItemClick(v, getPosition());
            }
        }
    }
    /**
     * notifyDataSetChanged rebinds every row, not only the appended ones.
     */
    public void addAll(ArrayList<RecommendPostDto> listDtos) {
        postDtos.addAll(listDtos);
        this.notifyDataSetChanged();
    }
    public void clearAll() {
        postDtos.clear();
    }


}
