/*
 * Shows up to three recommended posts in a RecyclerView. Each row loads the post's cover through
 * Phoenix and shows its summary, read count, favorite count and comment count. A tap on the row
 * opens a picture-and-text detail screen or a video detail screen, depending on the post's type.
 * Posts arrive only through addAll, which appends to the list and redraws every row. The context
 * passed to the constructor is the one used to start those screens.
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
import com.pelroria.android.ynmf.presentation.view.activities.home.GraphicDetailActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.home.VideoDetailActivity_;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;

import java.util.ArrayList;

public class PostRecommendAdapter extends RecyclerView.Adapter<PostRecommendAdapter.ViewHolder> {
    /**
     * The backing list only grows, because addAll is the only writer. Posts past the third are
     * kept here but never shown.
     */
    private ArrayList<RecommendPostDto> postDtos = new ArrayList<>();
    private Context mContext;

    public PostRecommendAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // Caps the row count at three. With 5 posts it returns 3, with 2 posts it returns 2, and
        // with none it returns 0, so binding only ever sees positions 0 to 2.
        return postDtos.size() <= 3 ? postDtos.size() : 3;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.post_recommend_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final RecommendPostDto dto = postDtos.get(position);
        Phoenix.with(viewHolder.sd_recommend_photo).load(dto.getImage_cover());
        // Type 2 shows the play icon, and every other type hides it. Hiding it explicitly also
        // clears an icon left on a recycled row.
        if (dto.getTypes() == 2) {
            viewHolder.iv_video.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_video.setVisibility(View.GONE);
        }
        viewHolder.tv_recommend_title.setText(dto.getSummary());
        viewHolder.tv_viewer.setText(dto.getRead_num());
        // Concatenating with an empty string turns the count into a String before it is set as
        // text.
        viewHolder.tv_love.setText("" + dto.getReq_favorite());
        viewHolder.tv_comment.setText("" + dto.getReq_comment());
        viewHolder.rl_pic_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click test does not match the icon test. Only type 1 opens the
                // picture-and-text screen. Every other type, including 2, opens the video screen,
                // with the article id passed as post_id.
                if (dto.getTypes() == 1) {//图文
                    GraphicDetailActivity_.intent(mContext).article_id(dto.getArticle_id()).start();
                } else {//视频
                    VideoDetailActivity_.intent(mContext).post_id(dto.getArticle_id()).start();
                }
            }
        });

    }

    /**
     * Appends and then redraws all rows. Passing the same list twice shows each post twice, within
     * the three-row cap.
     */
    public void addAll(ArrayList<RecommendPostDto> listDtos) {
        postDtos.addAll(listDtos);
        notifyDataSetChanged();
    }

    /**
     * Finds each row's views once when the layout is inflated, so binding does not search the view
     * tree again.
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
}
