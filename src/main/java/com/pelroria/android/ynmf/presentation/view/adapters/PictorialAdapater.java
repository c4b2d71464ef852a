/*
 * Fills carousel pages with pictorial entries. getView inflates a page layout once, keeps its
 * child views in a ViewHolder stored as the view's tag, and rebinds them from the entry at the
 * given position on every call. The entry's type string decides both the badge and the tap target:
 * type "1" hides the video badge and opens the graphic detail screen, and any other type shows the
 * video length and opens the video detail screen. addAll appends to the list the adapter was built
 * with and refreshes the pager.
 */
package com.pelroria.android.ynmf.presentation.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.model.dto.PictorialListDto;
import com.pelroria.android.ynmf.presentation.view.activities.pictorial.PictorialGraphicDetailActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.pictorial.PictorialVideoDetailActivity_;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

// 图片轮播

public class PictorialAdapater extends RecyclingPagerAdapter {


    /**
     * Holds the very list passed to the constructor, so addAll and the caller change the same
     * list; getCount is its size.
     */
    private List<PictorialListDto> mListDtos;
    private Context mContext;

    public PictorialAdapater(Context context, List<PictorialListDto> listDtos) {
        this.mListDtos = listDtos;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mListDtos.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ViewHolder holder;
        // A null convertView means no page is being reused, so the layout is inflated and its
        // children looked up once; otherwise the holder saved in the tag is reused.
        if ( convertView == null ){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.picture_view,null);
            holder = new ViewHolder();
            holder.mPicture= (SimpleDraweeView) convertView.findViewById(R.id.bg_view);
            holder.mVideo = (ImageView) convertView.findViewById(R.id.iv_video_player);
            holder.mVideoTime = (TextView) convertView.findViewById(R.id.tv_video_time);
            holder.mDesc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.mTag = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.mViewr = (TextView) convertView.findViewById(R.id.tv_viewr);
            holder.mComment = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.mCollection = (TextView) convertView.findViewById(R.id.tv_collection);
            holder.mDay = (TextView) convertView.findViewById(R.id.tv_day);
            holder.mMonth = (TextView) convertView.findViewById(R.id.tv_month);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each view's content or visibility is set on every call, so a reused page does not show
        // values from its earlier entry.
        final PictorialListDto dto = mListDtos.get(position);
        holder.mPicture.setImageURI(dto.getImage_cover());
        holder.mDesc.setText(dto.getTitle());
        holder.mViewr.setText(dto.getRead_num());
        // Appending "" turns the count into text for setText.
        holder.mCollection.setText(dto.getReq_favorite()+"");
        holder.mComment.setText(dto.getReq_comment()+"");
        holder.mDay.setText(dto.getPub_time4arr().getDay());
        holder.mMonth.setText("/"+dto.getPub_time4arr().getMonth());
        // Tags are joined with a tab after each one, so ["a","b"] shows "a\tb\t"; with no tags the
        // tag view is removed from the layout.
        if (dto.getTags4arr().length>0){
            String tag="";
            holder.mTag.setVisibility(View.VISIBLE);
            for (int j=0;j<dto.getTags4arr().length;j++){
                tag=tag+dto.getTags4arr()[j]+"\t";
            }
            holder.mTag.setText(tag);
        }else{
            holder.mTag.setVisibility(View.GONE);
        }
        // Type "1" hides the play icon (GONE) but keeps the duration's space (INVISIBLE); other
        // types show minutes, a colon and seconds, so 3 and 5 give "3:5".
        if (dto.getTypes().equals("1")){
            holder.mVideo.setVisibility(View.GONE);
            holder.mVideoTime.setVisibility(View.INVISIBLE);
        }else{
            holder.mVideo.setVisibility(View.VISIBLE);
            holder.mVideoTime.setVisibility(View.VISIBLE);
            holder.mVideoTime.setText(dto.getVideo_len().getMin()+":"+dto.getVideo_len().getSec());
        }
        // A new listener is set on each bind and captures this call's dto, so a reused page opens
        // the entry it now shows.
        holder.mPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dto.getTypes().equals("1")){
                    PictorialGraphicDetailActivity_.intent(mContext).pictorial_id(dto.getPictorial_id()).start();
                }else{
                    PictorialVideoDetailActivity_.intent(mContext).pictorial_id(dto.getPictorial_id()).start();
                }
            }
        });


        return convertView;
    }

    /**
     * Cached child views of one inflated page, kept as the page's tag so a reused page skips the
     * findViewById lookups.
     */
    class ViewHolder {

        private View mRootView;
        private TextView mDesc, mTag, mViewr, mComment, mCollection,mDay, mMonth;
        private ImageView mVideo;
        private TextView mVideoTime;
        private SimpleDraweeView mPicture;

    }

    /**
     * Appends to the shared list and calls notifyDataSetChanged so the pager counts and draws the
     * new entries.
     */
    public void addAll(ArrayList<PictorialListDto> list){
        mListDtos.addAll(list);
        notifyDataSetChanged();
    }
}
