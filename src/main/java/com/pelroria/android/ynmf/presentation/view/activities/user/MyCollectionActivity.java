/*
 * Shows the user's saved items as two swipeable tabs, one fragment each, under a fixed title.
 * After AndroidAnnotations injects the views, init styles the tab strip and attaches a page
 * listener, then builds the two fragments, wraps them in a HomePagerAdapter with matching titles
 * and binds the pager to the strip. Page-view analytics start in onResume and end in onPause under
 * the same page name.
 */
package com.pelroria.android.ynmf.presentation.view.activities.user;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.view.activities.BaseActivity;
import com.pelroria.android.ynmf.presentation.view.adapters.HomePagerAdapter;
import com.pelroria.android.ynmf.presentation.view.fragments.CollectionPictorialFragment;
import com.pelroria.android.ynmf.presentation.view.fragments.CollectionPictorialFragment_;
import com.pelroria.android.ynmf.presentation.view.fragments.CollectionPostFragment;
import com.pelroria.android.ynmf.presentation.view.fragments.CollectionPostFragment_;
import com.pelroria.android.ynmf.presentation.view.widgets.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 我的收藏
 */

@EActivity(R.layout.activity_my_collection)
public class MyCollectionActivity extends BaseActivity {
    @ViewById
    PagerSlidingTabStrip tabStrip;
    @ViewById(R.id.tv_title)
    TextView tv_title;
    @ViewById
    ViewPager viewPager;
    private HomePagerAdapter adapter;
    private ArrayList<Fragment> mFragmentLists;
    /**
     * Titles are matched to pages by index, so entry 0 labels the pictorial fragment and entry 1
     * the post fragment added in initAdapter; reordering one list means reordering the other.
     */
    private String[] TITLES = {"画报", "帖子"};

    @AfterViews
    public void init() {
        tv_title.setText("我的收藏");
        initListener();
        initAdapter();
    }

    @Override
    public void onCreatePresenter() {

    }

    @Click(R.id.rl_back)
    void onBackClick() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyCollectionActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyCollectionActivity");
        MobclickAgent.onPause(this);
    }

    private void initAdapter() {
        mFragmentLists = new ArrayList<>();
        // The underscore subclasses are the AndroidAnnotations-generated versions of the
        // fragments, which carry the injected view bindings.
        CollectionPictorialFragment pictorialFragment = new CollectionPictorialFragment_();
        CollectionPostFragment postFragment = new CollectionPostFragment_();
        mFragmentLists.add(pictorialFragment);
        mFragmentLists.add(postFragment);
        adapter = new HomePagerAdapter(getSupportFragmentManager(), mFragmentLists);
        adapter.setTITLES(TITLES);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0, false);
        // With only two pages, a limit of 1 keeps the unselected fragment alive as a neighbour, so
        // switching tabs does not recreate it.
        viewPager.setOffscreenPageLimit(1);
        // Bound after setAdapter, so the pager already holds the adapter and its titles when the
        // strip is attached.
        tabStrip.setViewPager(viewPager);
    }

    private void initListener() {
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        initTabsValue();
    }

    private void initTabsValue() {
        tabStrip.setIndicatorColor(getResources().getColor(R.color.text_select));
        tabStrip.setDividerColor(Color.TRANSPARENT);
        tabStrip.setBackgroundColor(Color.TRANSPARENT);

        // A 0 dp underline converts to 0 px, hiding it; the 1 dp indicator becomes 3 px at a
        // density of 3.0, since applyDimension multiplies by density and the int cast truncates.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
                this.getResources().getDisplayMetrics()));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                this.getResources().getDisplayMetrics()));
        tabStrip.setSelectedTextColor(getResources().getColor(R.color.text_select));
        tabStrip.setTextColor(getResources().getColor(R.color.deep_black));
    }
}
