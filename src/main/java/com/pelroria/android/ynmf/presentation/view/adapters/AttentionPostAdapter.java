/*
 * Binds PostListDto items from the inherited mDataList to rows inflated from post_item in a
 * RecyclerView. onCreateViewHolder builds a ViewHolder that looks up each child view once, and
 * onBindViewHolder fills it on each bind. It sets the author block from getUserInfo(), then the
 * time, cover, counters, summary and tags, then the video marker and the top-type badge. Most
 * branches set a view's visibility either way, so a recycled row does not keep what it showed for
 * an earlier post.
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
import com.pelroria.android.ynmf.presentation.model.dto.PostListDto;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;

public class AttentionPostAdapter extends RecycleBaseAdapter<PostListDto> {

    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public AttentionPostAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent gives the row its layout params, and false leaves the attaching to
        // RecyclerView, which adds the view itself.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.post_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        PostListDto dto = mDataList.get(position);
        if (dto.getUserInfo() != null) {
            viewHolder.sd_view_head.setImageURI(dto.getUserInfo().getIcon());
            viewHolder.tv_name.setText(dto.getUserInfo().getNickname());
            // Badge rule: types "2" shows img_talent and "3" shows img_start, both with getTitle()
            // as the title. Any other or empty value hides both badges and shows getReq_call()
            // instead. Each branch sets both badges, so a recycled row never keeps the previous
            // post's badge.
            if (!TextUtils.isEmpty(dto.getUserInfo().getTypes())) {
                if (dto.getUserInfo().getTypes().equals("2")) {
                    viewHolder.img_start.setVisibility(View.GONE);
                    viewHolder.img_talent.setVisibility(View.VISIBLE);
                    viewHolder.tv_title.setText(dto.getUserInfo().getTitle());
                } else if (dto.getUserInfo().getTypes().equals("3")) {
                    viewHolder.img_talent.setVisibility(View.GONE);
                    viewHolder.img_start.setVisibility(View.VISIBLE);
                    viewHolder.tv_title.setText(dto.getUserInfo().getTitle());
                } else {
                    viewHolder.img_talent.setVisibility(View.GONE);
                    viewHolder.img_start.setVisibility(View.GONE);
                    viewHolder.tv_title.setText(dto.getUserInfo().getReq_call());
                }
            } else {
                viewHolder.img_start.setVisibility(View.GONE);
                viewHolder.img_talent.setVisibility(View.GONE);
                viewHolder.tv_title.setText(dto.getUserInfo().getReq_call());
            }
        }
        viewHolder.tv_time.setText(dto.getPub_time());
        // Phoenix is asked to load the cover only when its URL is non-empty; else a recycled row's
        // cover is cleared.
        if (!TextUtils.isEmpty(dto.getImage_cover()))
            Phoenix.with(viewHolder.sd_view_post).load(dto.getImage_cover());
        else
            viewHolder.sd_view_post.setImageURI((String) null);
        // Appending "" turns the number into a String; an int passed to setText would be read as a
        // string resource id instead of shown as text.
        viewHolder.tv_viewer.setText(dto.getRead_num() + "");
        viewHolder.tv_love.setText(dto.getReq_praise() + "");
        viewHolder.tv_comment.setText(dto.getReq_comment() + "");
        viewHolder.tv_picture_num.setText(dto.getReq_images() + "");
        viewHolder.tv_desc.setText(dto.getSummary());
        // Tags are joined with a tab after each one, e.g. ["a", "b"] gives "a\tb\t", and an empty
        // array hides tv_tag. getTags4arr() must not return null here because its length is read
        // directly.
        if (dto.getTags4arr().length > 0) {
            String tag = "";
            viewHolder.tv_tag.setVisibility(View.VISIBLE);
            for (int j = 0; j < dto.getTags4arr().length; j++) {
                tag += dto.getTags4arr()[j] + "\t";
            }
            viewHolder.tv_tag.setText(tag);
        } else {
            viewHolder.tv_tag.setVisibility(View.GONE);
        }
        // Types "1" hides the play icon and duration. Any other non-empty value shows both and
        // needs getVideo_len() to be non-null.
        if (!TextUtils.isEmpty(dto.getTypes())) {
            if (dto.getTypes().equals("1")) {
                viewHolder.img_player.setVisibility(View.GONE);
                viewHolder.tv_video_time.setVisibility(View.GONE);
            } else {
                viewHolder.img_player.setVisibility(View.VISIBLE);
                viewHolder.tv_video_time.setVisibility(View.VISIBLE);
                // Seconds are zero-padded but minutes are not: min 3, sec 7 gives "3:07", and min
                // 12, sec 45 gives "12:45".
                if (dto.getVideo_len().getSec() < 10) {
                    viewHolder.tv_video_time.setText(dto.getVideo_len().getMin() + ":0" + dto.getVideo_len().getSec());
                } else {
                    viewHolder.tv_video_time.setText(dto.getVideo_len().getMin() + ":" + dto.getVideo_len().getSec());
                }
            }
        }
        // Top type "2" puts ic_recommend in img_post_type and "3" puts ic_activity there; any
        // other non-empty value hides it.
        if (!TextUtils.isEmpty(dto.getTop_type())) {
            if (dto.getTop_type().equals("2")) {
                viewHolder.img_post_type.setVisibility(View.VISIBLE);
                viewHolder.img_post_type.setImageResource(R.mipmap.ic_recommend);
            } else if (dto.getTop_type().equals("3")) {
                viewHolder.img_post_type.setVisibility(View.VISIBLE);
                viewHolder.img_post_type.setImageResource(R.mipmap.ic_activity);
            } else {
                viewHolder.img_post_type.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds every child view of one post_item row, looked up once when the row is inflated so that
     * each bind avoids repeated findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_title, tv_time, tv_viewer, tv_love, tv_comment, tv_picture_num, tv_desc, tv_tag, tv_video_time;
        SimpleDraweeView sd_view_head, sd_view_post;
        ImageView img_post_type, img_start, img_talent, img_player;

        public ViewHolder(View v) {
            super(v);
            tv_name = (TextView) v.findViewById(R.id.tv_name);
            tv_title = (TextView) v.findViewById(R.id.tv_title);
            sd_view_head = (SimpleDraweeView) v.findViewById(R.id.sd_view_head);
            sd_view_post = (SimpleDraweeView) v.findViewById(R.id.sd_view_post);
            tv_time = (TextView) v.findViewById(R.id.tv_time);
            tv_viewer = (TextView) v.findViewById(R.id.tv_viewer);
            tv_love = (TextView) v.findViewById(R.id.tv_love);
            tv_comment = (TextView) v.findViewById(R.id.tv_comment);
            tv_picture_num = (TextView) v.findViewById(R.id.tv_picture_num);
            tv_desc = (TextView) v.findViewById(R.id.tv_desc);
            tv_tag = (TextView) v.findViewById(R.id.tv_tag);
            img_post_type = (ImageView) v.findViewById(R.id.img_post_type);
            img_start = (ImageView) v.findViewById(R.id.img_start);
            img_talent = (ImageView) v.findViewById(R.id.img_talent);
            img_player = (ImageView) v.findViewById(R.id.img_player);
            tv_video_time = (TextView) v.findViewById(R.id.tv_video_time);

        }
    }

}
