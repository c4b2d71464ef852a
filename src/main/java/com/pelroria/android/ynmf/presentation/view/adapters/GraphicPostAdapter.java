/*
 * Shows a post's content blocks in a RecyclerView, one image with optional text per block,
 * inflating graphic_detail_item for each row. addAll appends to the held list and refreshes every
 * row. onBindViewHolder loads each block's playpath with Phoenix and shows its text.
 */
package com.pelroria.android.ynmf.presentation.view.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.model.dto.PostContentDto;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;

import java.util.ArrayList;

public class GraphicPostAdapter extends RecyclerView.Adapter<GraphicPostAdapter.ViewHolder> {

    /**
     * Starts empty, so the list shows no rows until addAll is called; items are only ever
     * appended, never removed.
     */
    private ArrayList<PostContentDto> contentDto = new ArrayList<>();
    private Context mContext;

    public GraphicPostAdapter(Context context) {
        this.mContext = context;
    }


    @Override
    public int getItemCount() {
        return this.contentDto.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.graphic_detail_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        PostContentDto dto = contentDto.get(position);

        Phoenix.with(viewHolder.sd_view_post).load(dto.getPlaypath());

        // Empty or null content hides the text view; without the GONE branch a recycled row would
        // still show the previous block's text.
        if (!TextUtils.isEmpty(dto.getContent())) {
            viewHolder.tv_post_detail.setVisibility(View.VISIBLE);
            viewHolder.tv_post_detail.setText(dto.getContent());
        } else {
            viewHolder.tv_post_detail.setVisibility(View.GONE);
        }
    }

    public void addAll(ArrayList<PostContentDto> list) {
        this.contentDto.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Looks up the two views once per inflated row, so binding does no findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_post_detail;
        SimpleDraweeView sd_view_post;

        public ViewHolder(View v) {
            super(v);
            this.tv_post_detail = (TextView) v.findViewById(R.id.tv_post_detail);
            this.sd_view_post = (SimpleDraweeView) v.findViewById(R.id.sd_view_post);
        }
    }
}
