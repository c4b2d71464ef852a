/*
 * Shows at most three recommended posts in a RecyclerView. addAll appends to the adapter's own
 * list, getItemCount caps the rows at three, and onBindViewHolder fills each row from its post.
 * The post's numeric type drives both the video icon and which detail screen a tap opens, and the
 * post id is passed on as a string.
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
import com.pelroria.android.ynmf.presentation.view.activities.pictorial.PictorialGraphicDetailActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.pictorial.PictorialVideoDetailActivity_;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

// 图栏目推荐列表
public class PictorialRecommendAdapter extends RecyclerView.Adapter<PictorialRecommendAdapter.ViewHolder> {


    /**
     * Owned by the adapter and grown only through addAll; it may hold more than three posts, but
     * the extras are never bound.
     */
    private ArrayList<RecommendPostDto> postDtos = new ArrayList<>();
    private Context mContext;

    public PictorialRecommendAdapter(Context context){
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // Caps the rows at three: 5 posts give 3, 2 posts give 2, and an empty list gives 0.
        return postDtos.size() <=3 ? postDtos.size():3;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_recommend_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final RecommendPostDto dto = postDtos.get(position);
        viewHolder.sd_recommend_photo.setImageURI(dto.getImage_cover());
        // Only type 2 shows the video icon; both branches set visibility so a recycled row does
        // not keep the state of its previous post.
        if (dto.getTypes()==2){
            viewHolder.iv_video.setVisibility(View.VISIBLE);
        }else{
            viewHolder.iv_video.setVisibility(View.GONE);
        }
        viewHolder.tv_recommend_title.setText(dto.getTitle());
        viewHolder.tv_viewer.setText(dto.getRead_num());
        viewHolder.tv_love.setText(dto.getReq_favorite() + "");
        viewHolder.tv_comment.setText(dto.getReq_comment() + "");
        // Tapping the row container opens the graphic detail for type 1 and the video detail for
        // every other type; the int id goes through Integer.toString because the builder takes a
        // string.
        viewHolder.rl_pic_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dto.getTypes()==1){
                    PictorialGraphicDetailActivity_.intent(mContext).pictorial_id(Integer.toString(dto.getPictorial_id())).start();
                }else {
                    PictorialVideoDetailActivity_.intent(mContext).pictorial_id(Integer.toString(dto.getPictorial_id())).start();
                }
            }
        });
    }

    /**
     * Looks up the row's child views once when the holder is created, so binding only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_pic_detail;
        TextView tv_recommend_title;
        TextView tv_viewer;
        TextView tv_love;
        TextView tv_comment;
        ImageView iv_video;
        SimpleDraweeView sd_recommend_photo;

        public ViewHolder(View v) {
            super(v);

            rl_pic_detail = (RelativeLayout) v.findViewById(R.id.rl_pic_detail);
            tv_recommend_title = (TextView) v.findViewById(R.id.tv_recommend_title);
            tv_viewer = (TextView) v.findViewById(R.id.tv_viewer);
            tv_love = (TextView) v.findViewById(R.id.tv_love);
            tv_comment = (TextView) v.findViewById(R.id.tv_comment);
            iv_video = (ImageView) v.findViewById(R.id.iv_video);
            sd_recommend_photo = (SimpleDraweeView) v.findViewById(R.id.sd_recommend_photo);
        }
    }
    /**
     * Appends the posts and calls notifyDataSetChanged; only the first three of the whole list are
     * ever shown.
     */
    public void addAll(ArrayList<RecommendPostDto> listDtos){
        postDtos.addAll(listDtos);
        notifyDataSetChanged();
    }
}
