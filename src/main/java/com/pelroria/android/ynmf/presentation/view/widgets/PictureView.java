/*
 * Compound RelativeLayout that inflates picture_view into itself and keeps references to its
 * image, video icon and text views; setData then binds a PictorialListDto. Every constructor
 * funnels into initView, so the view is ready whether created from XML or from code.
 */
package com.pelroria.android.ynmf.presentation.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.model.dto.PictorialListDto;
import com.facebook.drawee.view.SimpleDraweeView;

public class PictureView extends RelativeLayout {

    private View mRootView;
    private SimpleDraweeView mPicture;
    private ImageView mVideo;
    private TextView mDesc;
    private TextView mTag;
    private TextView mVideoTime;
    private TextView mViewr;
    private TextView mCollection;
    private TextView mComment;

    public PictureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public PictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PictureView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as root attaches the layout's views as children and returns this, so
        // mRootView is the PictureView itself and the lookups below search its new children.
        mRootView = LayoutInflater.from(context).inflate(R.layout.picture_view, this);
        mPicture = (SimpleDraweeView) mRootView.findViewById(R.id.bg_view);
        mVideo = (ImageView) mRootView.findViewById(R.id.iv_video_player);
        mDesc = (TextView) mRootView.findViewById(R.id.tv_desc);
        mTag = (TextView) mRootView.findViewById(R.id.tv_tag);
        mVideoTime = (TextView) mRootView.findViewById(R.id.tv_video_time);
        mViewr = (TextView) mRootView.findViewById(R.id.tv_viewr);
        mCollection = (TextView) mRootView.findViewById(R.id.tv_collection);
        mComment = (TextView) mRootView.findViewById(R.id.tv_comment);
    }

    public void setData(PictorialListDto listDto) {

        // Only the cover image is bound; the text views keep whatever the layout gives them, and a
        // null listDto throws here.
        mPicture.setImageURI(listDto.getImage_cover());
    }

}
