/*
 * Previews a picked video before a post is written about it. The thumbnail is loaded with Glide
 * from the entity's uri, and the duration text is formatted by TimeChange. The next button passes
 * the same entity to the video post screen and closes this one. onResume and onPause bracket an
 * analytics page record.
 */
package com.pelroria.android.ynmf.presentation.view.activities.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.view.activities.BaseActivity;
import com.pelroria.android.ynmf.util.BitmapEntity;
import com.pelroria.android.ynmf.util.TimeChange;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * describe 修改视频
 */

@EActivity(R.layout.activity_modify_video)
public class ModifyVideoActivity extends BaseActivity {

    @ViewById
    TextView tv_title;
    @ViewById
    RelativeLayout rll_right;
    @ViewById
    TextView tv_right;
    @ViewById
    ImageView iv_video;
    @ViewById
    TextView tv_video_time;

    /**
     * Read in initData for the uri and the duration, so the launching intent has to carry it.
     */
    @Extra
    BitmapEntity bitmapEntity;

    @Override
    public void onCreatePresenter() {

    }

    @AfterViews
    void initView() {

        // Called after view binding, because initData writes into the bound views.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("ModifyVideoActivity"); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("ModifyVideoActivity"); // 统计页面
MobclickAgent.onPause(this);
    }

    private void initData() {

        tv_title.setText("发帖子");
        rll_right.setVisibility(View.VISIBLE);
        tv_right.setText("下一步");
        // thumbnail(0.5F) first shows a half-size load of the same source. dontAnimate() stops the
        // cross-fade when the full image replaces it.
        Glide.with(this).load(bitmapEntity.getUri()).centerCrop().thumbnail(0.5F).dontAnimate().into(iv_video);
        // The raw duration from the entity goes through TimeChange.setTime before display.
        tv_video_time.setText(TimeChange.setTime(bitmapEntity.getDuration()));

    }

    @Click(R.id.ib_back_left)
    public void onBackClick() {
        finish();
    }

    @Click(R.id.rll_right)
    public void onNextClick() {

        // The entity is handed on unchanged. finish() keeps this preview out of the back stack.
        ReleaseVideoPostActivity_
                .intent(this)
                .entity(bitmapEntity)
                .start();

        finish();
    }
}
