/*
 * Supplies pictorial pages to a ViewPager without reusing views. instantiateItem inflates a fresh
 * page for each position, binds the entry's cover, title, counts, date, tags and video badge, adds
 * the page to the container and returns the view itself as the page key. isViewFromObject matches
 * on that identity, and destroyItem removes the same view. Because getItemPosition reports every
 * page as gone, addAll and removeAll, which change the shared list and call notifyDataSetChanged,
 * make the pager rebuild all pages from the list's new contents.
 */
package com.pelroria.android.ynmf.presentation.view.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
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
import com.facebook.fresco.helper.Phoenix;

import java.util.ArrayList;
import java.util.List;

public class PicturePagerAdapter extends PagerAdapter {


    /**
     * Holds the very list passed to the constructor, so addAll and removeAll change the caller's
     * list too.
     */
    private List<PictorialListDto> mListDtos;
    private Context mContext;

    public PicturePagerAdapter(Context context, List<PictorialListDto> listDtos) {
        this.mListDtos = listDtos;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mListDtos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, so a view belongs to a key only when
        // they are the same object.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the page view itself, so removing it from the container drops the page.
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes it possible to reload the PagerAdapter
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated with the container for layout params but not attached (false), because addView
        // below attaches it after binding.
        View view = LayoutInflater.from(mContext).inflate(R.layout.picture_view, container, false);
        SimpleDraweeView mPicture = (SimpleDraweeView) view.findViewById(R.id.bg_view);
        ImageView mVideo = (ImageView) view.findViewById(R.id.iv_video_player);
        TextView mVideoTime = (TextView) view.findViewById(R.id.tv_video_time);
        TextView mDesc = (TextView) view.findViewById(R.id.tv_desc);
        TextView mTag = (TextView) view.findViewById(R.id.tv_tag);
        TextView mViewr = (TextView) view.findViewById(R.id.tv_viewr);
        TextView mComment = (TextView) view.findViewById(R.id.tv_comment);
        TextView mCollection = (TextView) view.findViewById(R.id.tv_collection);
        TextView mDay = (TextView) view.findViewById(R.id.tv_day);
        TextView mMonth = (TextView) view.findViewById(R.id.tv_month);
        final PictorialListDto dto = mListDtos.get(position);
        // Phoenix loads the cover URL into the drawee view.
        Phoenix.with(mPicture).load(dto.getImage_cover());
        mDesc.setText(dto.getTitle());
        mViewr.setText(dto.getRead_num());
        mCollection.setText(dto.getReq_favorite() + "");
        mComment.setText(dto.getReq_comment() + "");
        mDay.setText(dto.getPub_time4arr().getDay());
        mMonth.setText("/" + dto.getPub_time4arr().getMonth());
        // Tags are joined with a tab after each one, so ["a","b"] becomes "a\tb\t"; no tags hide
        // the tag view.
        if (dto.getTags4arr().length > 0) {
            String tag = "";
            mTag.setVisibility(View.VISIBLE);
            for (int j = 0; j < dto.getTags4arr().length; j++) {
                tag = tag + dto.getTags4arr()[j] + "\t";
            }
            mTag.setText(tag);
        } else {
            mTag.setVisibility(View.GONE);
        }
        // Type "1" removes the play icon and hides the duration while keeping its space; other
        // types show minutes:seconds, so 3 and 5 give "3:5".
        if (dto.getTypes().equals("1")) {
            mVideo.setVisibility(View.GONE);
            mVideoTime.setVisibility(View.INVISIBLE);
        } else {
            mVideo.setVisibility(View.VISIBLE);
            mVideoTime.setVisibility(View.VISIBLE);
            mVideoTime.setText(dto.getVideo_len().getMin() + ":" + dto.getVideo_len().getSec());
        }
        // The listener captures this page's dto: type "1" opens the graphic detail and any other
        // type opens the video detail, both with the entry's id.
        mPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dto.getTypes().equals("1")) {
                    PictorialGraphicDetailActivity_.intent(mContext).pictorial_id(dto.getPictorial_id()).start();
                } else {
                    PictorialVideoDetailActivity_.intent(mContext).pictorial_id(dto.getPictorial_id()).start();
                }
            }
        });

        // The page is attached here before it is returned as its own key.
        container.addView(view);
        return view;
    }

    public void addAll(ArrayList<PictorialListDto> list) {
        mListDtos.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Empties the shared list and notifies; since every page reports POSITION_NONE, the pager
     * drops all the pages it holds.
     */
    public void removeAll() {
        mListDtos.clear();
        notifyDataSetChanged();
    }
}
