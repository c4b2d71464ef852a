/*
 * Previews the image paths chosen for a new post before the post is written. More than one path
 * goes into a paged view with a dot indicator. A single path is shown as one center-cropped image
 * with a cover view, and the pager and indicator are hidden. The next button hands the same path
 * list to the graphic post screen and closes this one. onResume and onPause open and close an
 * analytics page record under a fixed page name.
 */
package com.pelroria.android.ynmf.presentation.view.activities.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.view.activities.BaseActivity;
import com.pelroria.android.ynmf.presentation.view.adapters.ModifyPhotoAdapter;
import com.hejunlin.superindicatorlibray.CircleIndicator;
import com.hejunlin.superindicatorlibray.LoopViewPager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * describe 修改图片
 */

@EActivity(R.layout.activity_modify_photo)
public class ModifyPhotoActivity extends BaseActivity {

    public static final String EXTRA_IMAGES = "extraImages";

    @ViewById
    TextView tv_title;
    @ViewById
    RelativeLayout rll_right;
    @ViewById
    TextView tv_right;
    @ViewById
    ImageView iv_single;
    @ViewById
    ImageView iv_cover;

    /**
     * Created only in the multi-image branch of initPager, from the same list held in images.
     */
    ModifyPhotoAdapter photoAdapter;

    @ViewById(R.id.view_pager)
    LoopViewPager mViewPager;
    @ViewById(R.id.indicator)
    CircleIndicator mIndicator;

    /**
     * Filled from the launching intent by AndroidAnnotations before initView runs. The
     * single-image branch loads entries as local files, so they are read as file paths.
     */
    @Extra
    ArrayList<String> images;

    /**
     * Runs once the annotated views are bound, so the header text is set before the pager or
     * single image is chosen.
     */
    @AfterViews
    void initView() {

        initData();
        initPager();
    }

    private void initData() {
        tv_title.setText("发帖子");
        rll_right.setVisibility(View.VISIBLE);
        tv_right.setText("下一步");

    }

    private void initPager() {


        // With 3 paths the pager gets 3 pages. With 1 path only images.get(0) is shown and the
        // pager stays hidden.
        if (images.size() > 1) {
            photoAdapter = new ModifyPhotoAdapter(this, images);
            mViewPager.setAdapter(photoAdapter);
            mViewPager.setLooperPic(false);
            // Bound after setAdapter, so the indicator is attached to a pager that already has its
            // pages.
            mIndicator.setViewPager(mViewPager);

        } else {
            iv_single.setVisibility(View.VISIBLE);
            Glide.with(this).load(new File(images.get(0))).centerCrop().into(iv_single);
            iv_cover.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
            mIndicator.setVisibility(View.GONE);
        }

        // This listener is attached in both branches, so each page change is forwarded to the
        // adapter.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Passes the newly selected page position to the adapter.
                photoAdapter.setData(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onCreatePresenter() {

    }


    @Click(R.id.ib_back_left)
    public void onBackClick() {
        finish();
    }

    @Click(R.id.rll_right)
    public void nextClick() {

        // Forwards the unchanged path list through the generated intent builder. finish() then
        // removes this screen, so going back from the post screen does not return here.
        ReleaseGraphicPostActivity_
                .intent(this)
                .mImages(images)
                .start();

        finish();
    }

    @Override
    public void onResume() {
        // The page name must match the one passed to onPageEnd in onPause so the analytics start
        // and end calls pair up.
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("ModifyPhotoActivity"); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("ModifyPhotoActivity"); // 统计页面
MobclickAgent.onPause(this);
    }
}
