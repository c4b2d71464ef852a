/*
 * Presents a tabbed product screen with six category titles in a MagicIndicator above a ViewPager.
 * initView finds the two views and creates the navigator, and initData depends on them being set.
 * initData fills the title list, gives the navigator an adapter that supplies titles and a red
 * wrap-content line indicator, and then calls setPagerData. setPagerData binds the pager to a
 * HomePagerAdapter built from its own fragment list and forwards pager callbacks to the indicator,
 * while title taps move the pager.
 */
package com.pelroria.android.ynmf.presentation.view.fragments;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.view.adapters.HomePagerAdapter;
import com.pelroria.android.ynmf.presentation.view.indicator.ColorTransitionPagerTitleView;
import com.pelroria.android.ynmf.presentation.view.indicator.CommonNavigator;
import com.pelroria.android.ynmf.presentation.view.indicator.CommonNavigatorAdapter;
import com.pelroria.android.ynmf.presentation.view.indicator.IPagerIndicator;
import com.pelroria.android.ynmf.presentation.view.indicator.IPagerTitleView;
import com.pelroria.android.ynmf.presentation.view.indicator.LinePagerIndicator;
import com.pelroria.android.ynmf.presentation.view.indicator.MagicIndicator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 护肤-产品
 */

public class SkinCareFragment extends BaseFragment {
    private ViewPager mPager;
    private HomePagerAdapter mPagerAdapter;
    /**
     * Titles in display order; getCount and getTitleView read this list, so its size sets how many
     * tabs appear.
     */
    private List<String> mDataList;
    private CommonNavigator commonNavigator;
    private MagicIndicator magic_indicator;

    @Override
    public void fetchData() {

    }

    @Override
    protected void initView() {
        mPager = (ViewPager) findViewById(R.id.view_pager);
        magic_indicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        // initView only creates the navigator; initData later gives it an adapter and hands it to
        // magic_indicator.
        commonNavigator = new CommonNavigator(mActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause are paired so analytics can time each visit
        // under the name SkinCareFragment.
        MobclickAgent.onPageStart("SkinCareFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SkinCareFragment");
    }

    @Override
    protected void initData() {
        // Six titles at indices 0 to 5; tapping the title at index 3, for example, calls
        // setCurrentItem(3).
        String[] channels = new String[]{"精选推荐", "保湿", "控油", "美白", "抗皱","去痘痘"};
        mDataList = new ArrayList<>();
        for (int i = 0; i < channels.length; i++) {
            mDataList.add(channels[i]);
        }
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count comes from the list, six here, and is 0 only if mDataList is null.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(mDataList.get(index));
                colorTransitionPagerTitleView.setNormalColor(Color.BLACK);
                colorTransitionPagerTitleView.setSelectedColor(Color.RED);
                // index is captured as final so each title's listener moves the pager to its own
                // position.
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Unlike the search screen, this line uses MODE_WRAP_CONTENT and keeps the default
                // interpolators and height; its one color is red.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                List<String> colorList = new ArrayList<>();
                colorList.add("#ff0000");
                indicator.setColorList(colorList);
                return indicator;
            }
        });
        magic_indicator.setNavigator(commonNavigator);

        setPagerData();
    }

    private void setPagerData() {
        ArrayList<BaseFragment> fragmentList = new ArrayList();
        // The adapter is given the child fragment manager, so any pages it holds belong to this
        // fragment rather than to the activity.
        mPagerAdapter = new HomePagerAdapter(getChildFragmentManager(), fragmentList);
        mPager.setAdapter(mPagerAdapter);

        // Every pager callback is forwarded to magic_indicator so the line and title colors follow
        // swipes made directly on the pager.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magic_indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magic_indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magic_indicator.onPageScrollStateChanged(state);
            }
        });

    }

    @Override
    protected int onCreateContent() {
        return R.layout.fragment_skin_care;

    }
}
