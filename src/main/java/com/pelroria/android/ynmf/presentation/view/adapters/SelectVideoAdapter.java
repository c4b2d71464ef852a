/*
 * Shows a grid of local videos with their durations and lets the user pick one to publish. The
 * selection is kept as a list of BitmapEntity. It is matched by URI, not by object identity, so a
 * row bound to a new object for the same file still shows as checked. A tap on the check icon goes
 * through a duration limit and a count limit before the selection is changed. Every change is
 * reported to the registered listener with the current selection list. bindImages and
 * bindSelectImages let the caller supply both lists.
 */
package com.pelroria.android.ynmf.presentation.view.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.util.BitmapEntity;
import com.pelroria.android.ynmf.util.TimeChange;
import com.pelroria.android.ynmf.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The count limit checked before a new video is added. With the value 1, a second video is
     * refused until the first one is unchecked.
     */
    private int maxSelectNum = 1;//最大选择条数
    private List<BitmapEntity> selectImages;//已选图片列表
    private List<BitmapEntity> images;//图片列表
    private OnImageSelectChangedListener imageSelectChangedListener;
    private Context context;

    public SelectVideoAdapter(Context context) {
        this.images = new ArrayList<>();
        this.selectImages = new ArrayList<>();
        this.context = context;
    }

    /**
     * 添加图片
     *
     * @param images
     */
    public void bindImages(List<BitmapEntity> images) {
        // Takes the caller's list as the adapter's own, without copying it, and redraws the grid.
        this.images = images;
        notifyDataSetChanged();
    }

    /**
     * 添加已选图片
     *
     * @param images
     */
    public void bindSelectImages(List<BitmapEntity> images) {
        // Besides redrawing, this tells the listener about the new selection, so the caller sees
        // the preset selection the same way as a tap.
        this.selectImages = images;
        notifyDataSetChanged();
        if (imageSelectChangedListener != null) {
            imageSelectChangedListener.onChange(selectImages);
        }
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_video_item, parent, false);
        RecyclerView.ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder contentHolder = (ViewHolder) holder;
        final BitmapEntity image = images.get(position);
        // TimeChange formats the duration taken from the entity for the time label.
        contentHolder.tv_video_time.setText(TimeChange.setTime(image.getDuration()));
        Glide.with(context).load(image.getUri()).centerCrop().thumbnail(0.5f).dontAnimate().
                into(contentHolder.iv_video);
        // 设置图片选中效果
        selectImage(contentHolder, isSelected(image));
        contentHolder.iv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The duration is read as milliseconds and divided into whole seconds. For
                // example, 605000 gives 605, which is over 600 (ten minutes), so the video is
                // refused. 600999 gives 600 and is still allowed.
                if ((int)image.getDuration()/1000 > 600){
                    ToastUtils.show(context, "时长大于10分钟的视频不可发布");
                } else {
                    changeCheckboxState(contentHolder, image);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * 更改图片选择状态
     *
     * @param contentHolder
     * @param image
     */
    private void changeCheckboxState(ViewHolder contentHolder, BitmapEntity image) {
        // The current state comes from the check icon's selected flag, which selectImage keeps in
        // step with the selection list.
        boolean isChecked = contentHolder.iv_check.isSelected();
        // The limit only blocks adding. Unchecking is always allowed. With one video chosen and
        // the limit at 1, a tap on another unchecked video only shows a toast.
        if (selectImages.size() >= maxSelectNum && !isChecked) {
            ToastUtils.show(context, "最多选择一条视频");
            return;
        }
        if (isChecked) {
            // Removes the first entry with the same URI and breaks out at once. Breaking right
            // after remove ends the loop before its iterator can detect the change to the list.
            for (BitmapEntity media : selectImages) {
                if (media.getUri().equals(image.getUri())) {
                    selectImages.remove(media);
                    break;
                }
            }
        } else {
            selectImages.add(image);
        }
        // Flips the look only after the list has changed, so the view and the selection agree when
        // the listener runs.
        selectImage(contentHolder, !isChecked);
        if (imageSelectChangedListener != null) {
            imageSelectChangedListener.onChange(selectImages);
        }
    }

    /**
     * 获取已选Images
     *
     * @return
     */
    public List<BitmapEntity> getSelectedImages() {
        // Returns the live list, not a copy. Changes made by the caller affect this adapter's
        // checks.
        return selectImages;
    }

    /**
     * 是否已选中
     *
     * @param image
     * @return
     */
    public boolean isSelected(BitmapEntity image) {
        // A linear scan comparing URIs with equals. The entity's URI must not be null.
        for (BitmapEntity media : selectImages) {
            if (media.getUri().equals(image.getUri())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 改变图片选中状态
     *
     * @param holder
     * @param isChecked
     */
    public void selectImage(ViewHolder holder, boolean isChecked) {
        // The selected flag drives the check icon's drawable state. The overlay color tells
        // checked and unchecked thumbnails apart.
        holder.iv_check.setSelected(isChecked);
        if (isChecked) {
            holder.iv_video.setColorFilter(context.getResources().getColor(R.color.image_overlay2), PorterDuff.Mode.SRC_ATOP);
        } else {
            holder.iv_video.setColorFilter(context.getResources().getColor(R.color.image_overlay), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * 图片选择状态监听
     */
    public interface OnImageSelectChangedListener {
        /**
         * Receives the adapter's own selection list after each change, including bindSelectImages.
         */
        void onChange(List<BitmapEntity> selectImages);
    }

    public void setOnImageSelectChangedListener(OnImageSelectChangedListener imageSelectChangedListener) {
        this.imageSelectChangedListener = imageSelectChangedListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_video;
        ImageView iv_check;
        TextView tv_video_time;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_video = (ImageView) itemView.findViewById(R.id.iv_video);
            iv_check = (ImageView) itemView.findViewById(R.id.iv_check);
            tv_video_time = (TextView) itemView.findViewById(R.id.tv_video_time);
        }
    }
}
