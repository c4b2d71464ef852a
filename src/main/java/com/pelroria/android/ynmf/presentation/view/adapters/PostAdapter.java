/*
 * Lists posts in a RecyclerView and reports taps to an outside listener. addAll and clearAll
 * change the adapter's own list and refresh the view. onBindViewHolder fills each row from one
 * post and uses string type codes to choose the author badges, a video badge with a zero-padded
 * duration, and a pin marker. Each ViewHolder is its row's click handler and forwards the view and
 * its position to the listener set with setOnItemClickListener, and does nothing when none is set.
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

import java.util.ArrayList;

// 帖子分类列表
public class PostAdapter extends RecyclerView.Adapter<PostAdapter.ViewHolder> {
    /**
     * Owned by the adapter and changed only through addAll and clearAll.
     */
    private ArrayList<PostListDto> postListDtos = new ArrayList<>();
    private Context mContext;
    /**
     * Null until setOnItemClickListener is called; clicks are ignored while it is null.
     */
    OnItemClickLitener mOnItemClickLitener;

    public PostAdapter(Context context) {
        this.mContext = context;
    }

    /*
        创建item 与 接口回调
     */
    public interface OnItemClickLitener {
        /**
         * Receives the clicked row view and its position in the adapter.
         */
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickLitener mItemClickListener) {
        this.mOnItemClickLitener = mItemClickListener;
    }

    @Override
    public int getItemCount() {
        return postListDtos.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final PostListDto dto = postListDtos.get(position);
        // Author views are set only when user info is present; with null user info the header
        // views are left as they were.
        if (dto.getUserInfo() != null) {
            viewHolder.sd_view_head.setImageURI(dto.getUserInfo().getIcon());
            viewHolder.tv_name.setText(dto.getUserInfo().getNickname());
            // An empty or null title is written as "", so a recycled row does not keep an earlier
            // author's title.
            if (!TextUtils.isEmpty(dto.getUserInfo().getTitle())) {
                viewHolder.tv_title.setText(dto.getUserInfo().getTitle());
            } else {
                viewHolder.tv_title.setText("");
            }
            // Author type "2" shows only the talent badge and "3" only the start badge; any other
            // value, empty included, hides both.
            if (!TextUtils.isEmpty(dto.getUserInfo().getTypes())) {
                if (dto.getUserInfo().getTypes().equals("2")) {
                    viewHolder.img_start.setVisibility(View.GONE);
                    viewHolder.img_talent.setVisibility(View.VISIBLE);
                } else if (dto.getUserInfo().getTypes().equals("3")) {
                    viewHolder.img_talent.setVisibility(View.GONE);
                    viewHolder.img_start.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.img_talent.setVisibility(View.GONE);
                    viewHolder.img_start.setVisibility(View.GONE);
                }
            } else {
                viewHolder.img_start.setVisibility(View.GONE);
                viewHolder.img_talent.setVisibility(View.GONE);
            }
        }
        viewHolder.tv_time.setText(dto.getPub_time());

        // The cover is loaded only when a URL is present; else a recycled row's cover is cleared.
        if (!TextUtils.isEmpty(dto.getImage_cover())) {
            Phoenix.with(viewHolder.sd_view_post).load(dto.getImage_cover());
        } else {
            viewHolder.sd_view_post.setImageURI((String) null);
        }
        // Appending "" turns each count into text for setText.
        viewHolder.tv_viewer.setText(dto.getRead_num()+"");
        viewHolder.tv_love.setText(dto.getReq_praise() + "");
        viewHolder.tv_comment.setText(dto.getReq_comment() + "");
        viewHolder.tv_picture_num.setText(dto.getReq_images() + "");
        viewHolder.tv_desc.setText(dto.getSummary());
        // Tags are joined with a tab after each one, so ["a","b"] shows "a\tb\t"; with no tags the
        // tag view is removed from the layout.
        if (dto.getTags4arr().length > 0) {
            String tag = "";
            viewHolder.tv_tag.setVisibility(View.VISIBLE);
            for (int j = 0; j < dto.getTags4arr().length; j++) {
                tag = tag + dto.getTags4arr()[j] + "\t";
            }
            viewHolder.tv_tag.setText(tag);
        } else {
            viewHolder.tv_tag.setVisibility(View.GONE);
        }
        // An empty type leaves the video views as they were; "1" hides the icon and duration, and
        // any other value shows them.
        if (!TextUtils.isEmpty(dto.getTypes())) {
            if (dto.getTypes().equals("1")) {
                viewHolder.img_player.setVisibility(View.GONE);
                viewHolder.tv_video_time.setVisibility(View.GONE);
            } else {
                viewHolder.img_player.setVisibility(View.VISIBLE);
                viewHolder.tv_video_time.setVisibility(View.VISIBLE);
                // Seconds under ten get a leading zero, so 3 min 5 s becomes "3:05", while 3 min
                // 12 s stays "3:12".
                if (dto.getVideo_len().getSec()<10) {
                    viewHolder.tv_video_time.setText(dto.getVideo_len().getMin() + ":"+ "0"+dto.getVideo_len().getSec());
                }else {
                    viewHolder.tv_video_time.setText(dto.getVideo_len().getMin() + ":"+ dto.getVideo_len().getSec());
                }
            }
        }

        // Top type "2" shows the recommend marker and "3" the activity marker, and other values
        // hide it; an empty top type leaves the marker as it was.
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
     * Looks up the row's views once and acts as the click handler for the whole row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        TextView tv_name;
        TextView tv_title;
        SimpleDraweeView sd_view_head;
        SimpleDraweeView sd_view_post;
        TextView tv_time;
        TextView tv_viewer;
        TextView tv_love;
        TextView tv_comment;
        TextView tv_picture_num;

        TextView tv_desc;
        TextView tv_tag;

        ImageView img_post_type;
        ImageView img_start;
        ImageView img_talent;
        ImageView img_player;
        TextView tv_video_time;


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
            // The row's root view is the click target, so a tap anywhere on the row reaches
            // onClick below.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read when the click happens, not captured at bind time, so it
            // matches the row's current place in the list.
            if (mOnItemClickLitener != null) {
                mOnItemClickLitener.onItemClick(v, getPosition());
            }
        }
    }

    /**
     * Appends the posts and redraws every row with notifyDataSetChanged.
     */
    public void addAll(ArrayList<PostListDto> list) {
        postListDtos.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Empties the list and tells the view at once, so it binds no position that is gone.
     */
    public void clearAll() {
        postListDtos.clear();
        notifyDataSetChanged();
    }

}
