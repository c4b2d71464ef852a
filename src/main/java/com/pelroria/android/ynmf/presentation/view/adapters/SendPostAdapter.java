/*
 * Shows the images chosen for a new post, loaded from file paths with Glide, and marks the first
 * one as the cover. Each row has a delete button that removes its image, but the last remaining
 * image cannot be removed. A tap on the row is passed to the registered item click listener with
 * the row's position. The path list is filled by addAll, and getImageList hands it back for
 * sending the post.
 */
package com.pelroria.android.ynmf.presentation.view.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;

public class SendPostAdapter extends RecyclerView.Adapter<SendPostAdapter.ViewHolder> {
    private String[] mDataset;
    /**
     * File paths in display order. The path at index 0 is the cover.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    private Context mContext;

    OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickListener(OnItemClickLitener mItemClickListener) {
        this.mOnItemClickLitener = mItemClickListener;
    }

    public SendPostAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.picture_post_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Each entry is treated as a local file path. Glide loads a half-size thumbnail first and
        // then the full image.
        Glide.with(mContext)
                .load(new File(imageList.get(position)))
                .thumbnail(0.5f)
                .fitCenter()
                .into(viewHolder.iv_post_picture);
        // Only the row at position 0 shows the cover label. INVISIBLE keeps the label's space on
        // the other rows, so every row has the same layout.
        if (position == 0) {
            viewHolder.tv_cover.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_cover.setVisibility(View.INVISIBLE);
        }
        viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps at least one image. With a single image left, the delete tap only shows a
                // toast.
                if(imageList.size() == 1){
                    ToastUtils.show(mContext, "至少留一张美照发帖呗!");
                }else {
                    // the bound position goes stale after earlier removals
                    int current = viewHolder.getAdapterPosition();
                    if (current != RecyclerView.NO_POSITION) {
                        imageList.remove(current);
                        // notifyItemRemoved animates only the removed row, and the rows after it
                        // shift up without being bound again.
                        notifyItemRemoved(current);
                        // The image that is now first is rebound, so it shows the cover label.
                        if (current == 0) {
                            notifyItemChanged(0);
                        }
                    }
                }
            }
        });
    }

    public void addAll(ArrayList<String> list) {
        // Appends the paths and redraws all rows, so the first path added stays the cover.
        imageList.addAll(list);
        notifyDataSetChanged();
    }

    public ArrayList<String> getImageList() {
        // Returns the live list, which reflects deletions made in the grid.
        return imageList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_cover;
        EditText et_content;
        ImageView iv_post_picture;
        ImageView iv_delete;

        public ViewHolder(View v) {
            super(v);
            tv_cover = (TextView) v.findViewById(R.id.tv_cover);
            et_content = (EditText) v.findViewById(R.id.et_content);
            iv_post_picture = (ImageView) v.findViewById(R.id.iv_post_picture);
            iv_delete = (ImageView) v.findViewById(R.id.iv_delete);
            // The whole row is clickable. The delete icon has its own listener, set during
            // binding.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickLitener != null) {
                // Reports the holder's position at the time of the tap. Nothing is reported when
                // no listener is set.
                mOnItemClickLitener.onItemClick(v, getPosition());
            }
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
