/*
 * Shows up to three comments in a RecyclerView. Each row has the commenter's avatar, name and call
 * title, the comment text and its creation time. addAll appends to the adapter's own list and
 * refreshes it, and removeAll empties that list.
 */
package com.pelroria.android.ynmf.presentation.view.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.model.dto.CommentListDto;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;

import java.util.ArrayList;

public class PostCommentAdapter extends RecyclerView.Adapter<PostCommentAdapter.ViewHolder> {


    /**
     * Owned by the adapter and changed only through addAll and removeAll.
     */
    private ArrayList<CommentListDto> listDtos = new ArrayList<>();
    private Context mContext;

    public PostCommentAdapter(Context context){
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // Caps the rows at three: 5 comments give 3, 1 gives 1, and an empty list gives 0.
        return listDtos.size() <= 3? listDtos.size():3;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_comment_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        CommentListDto dto = listDtos.get(position);
        // User info is read with no null check, so every comment must carry it; the avatar URL
        // goes to Phoenix for loading.
        Phoenix.with(viewHolder.sd_comment_photo).load(dto.getUserInfo().getIcon());
        viewHolder.tv_comment_content.setText(dto.getContent());
        viewHolder.tv_time.setText(dto.getCreatetime());
        viewHolder.tv_name.setText(dto.getUserInfo().getNickname());
        viewHolder.tv_title.setText(dto.getUserInfo().getReq_call());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;
        TextView tv_title;
        TextView tv_time;

        TextView tv_comment_content;
        SimpleDraweeView sd_comment_photo;

        /**
         * Looks up the row's child views once, so binding only sets text and the avatar.
         */
        public ViewHolder(View v) {
            super(v);

            tv_name = (TextView) v.findViewById(R.id.tv_name);
            tv_title = (TextView) v.findViewById(R.id.tv_title);
            tv_time = (TextView) v.findViewById(R.id.tv_time);

            tv_comment_content = (TextView) v.findViewById(R.id.tv_comment_content);
            sd_comment_photo = (SimpleDraweeView) v.findViewById(R.id.sd_comment_photo);
        }
    }

    /**
     * Appends the comments and calls notifyDataSetChanged; only the first three of the whole list
     * are shown.
     */
    public void addAll(ArrayList<CommentListDto> commentListDtos){
        this.listDtos.addAll(commentListDtos);
        notifyDataSetChanged();
    }

    /**
     * Clears the list but makes no notify call of its own; the rows refresh at the next notify,
     * such as the one in addAll.
     */
    public void removeAll(){
        listDtos.clear();
    }

}
