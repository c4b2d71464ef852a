/*
 * Shows search results for a query taken from the fragment arguments as three swipeable pages,
 * CardResultFragment, PicResultFragment and UserResultFragment, with a tab strip of titles above
 * them. initView looks up the pager and indicator views and creates the navigator, and initData
 * depends on all three being set. initData builds the child fragments, saves the query, sets up
 * the titles and indicator line, and then calls setPagerData to bind the pager. Tab taps move the
 * pager, pager callbacks move the indicator, and key events are offered first to whichever child
 * page is showing.
 */
package com.pelroria.android.ynmf.presentation.view.fragments;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.view.adapters.SearchPagerAdapter;
import com.pelroria.android.ynmf.presentation.view.indicator.ColorTransitionPagerTitleView;
import com.pelroria.android.ynmf.presentation.view.indicator.CommonNavigator;
import com.pelroria.android.ynmf.presentation.view.indicator.CommonNavigatorAdapter;
import com.pelroria.android.ynmf.presentation.view.indicator.IPagerIndicator;
import com.pelroria.android.ynmf.presentation.view.indicator.IPagerTitleView;
import com.pelroria.android.ynmf.presentation.view.indicator.LinePagerIndicator;
import com.pelroria.android.ynmf.presentation.view.indicator.MagicIndicator;
import com.pelroria.android.ynmf.util.SPUtils;
import com.pelroria.android.ynmf.util.UIUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局搜索界面
 */

public class SearchResultFragment extends BaseFragment {
    private ViewPager mPager;
    private SearchPagerAdapter mPagerAdapter;
    private List<String> mDataList;
    /**
     * Created in initView but only given an adapter in initData, so initView must run before
     * initData.
     */
    private CommonNavigator commonNavigator;
    private MagicIndicator magic_indicator;
    private BaseFragment mPicResultFragment;
    private BaseFragment mCardResultFragment;
    private BaseFragment mUserResultFragment;
    /**
     * The query read from the arguments; it is an empty string when the search_content key is
     * absent.
     */
    private String searchStr;

    @Override
    public void fetchData() {

    }

    @Override
    protected void initView() {
        mPager = (ViewPager) findViewById(R.id.view_pager);
        magic_indicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        commonNavigator = new CommonNavigator(mActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause are paired so analytics can time each visit
        // under the name SearchResultFragment.
        MobclickAgent.onPageStart("SearchResultFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SearchResultFragment");
    }

    @Override
    protected void initData() {
        // A new set of child fragments is made on each initData call, with no arguments set on
        // them here; setPagerData adds them in this card, picture, user order.
        mCardResultFragment=new CardResultFragment();
        mPicResultFragment = new PicResultFragment();
        mUserResultFragment = new UserResultFragment();
        // getArguments() must not be null, so this fragment has to be created with an arguments
        // bundle; only the key may be missing, which yields an empty query.
        searchStr = getArguments().getString("search_content", "");
        // In this code the query reaches nothing but SPUtils, stored under the key searchStr; the
        // child fragments are not handed it directly.
        SPUtils.put(mActivity,"searchStr",searchStr);
        // Title order matches page order in setPagerData: index 0 is the card page, 1 the picture
        // page and 2 the user page.
        String[] channels = new String[]{"帖子", "画报", "用户"};
        mDataList = new ArrayList<>();
        for (int i = 0; i < channels.length; i++) {
            mDataList.add(channels[i]);
        }
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reports three titles whenever mDataList exists, one for each channel and each
                // page.
                return mDataList == null ? 0 : 3;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(mDataList.get(index));
                colorTransitionPagerTitleView.setNormalColor(Color.BLACK);
                colorTransitionPagerTitleView.setSelectedColor(Color.RED);
                // index is captured as final, so tapping the second title, for example, calls
                // setCurrentItem(1) and the pager scrolls to the picture page.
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
                // Start and end interpolators shape how the line moves between tabs, with the end
                // easing out by a factor of 1.6.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                // A 1 dp line height is converted to pixels for the current screen density.
                indicator.setLineHeight(UIUtil.dip2px(context, 1.0));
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
        // The pages are the mCardResultFragment, mPicResultFragment and mUserResultFragment
        // fields created in initData, so onKeyDown reaches the page shown.
        ArrayList<BaseFragment> fragmentList = new ArrayList();
        fragmentList.add(mCardResultFragment);
        fragmentList.add(mPicResultFragment);
        fragmentList.add(mUserResultFragment);
        mPagerAdapter = new SearchPagerAdapter(getChildFragmentManager(), fragmentList);
        mPager.setAdapter(mPagerAdapter);

        // Every pager callback is forwarded to magic_indicator so the line and title colors follow
        // swipes; this is the pager-to-indicator direction, while title taps drive the pager.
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
        return R.layout.fragment_search_result;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the child at the current pager index is asked, and its position comes from the
        // order fragmentList was filled. A child returning true consumes the event; for example,
        // on page 1 a false from mPicResultFragment falls through the remaining checks to
        // super.onKeyDown.
        if (mPager.getCurrentItem() == 0 && mCardResultFragment.onKeyDown(keyCode, event)){
            return  true;
        }
        if (mPager.getCurrentItem() == 1 && mPicResultFragment.onKeyDown(keyCode, event)){
            return  true;
        }
        if (mPager.getCurrentItem() == 2 && mUserResultFragment.onKeyDown(keyCode, event)){
            return  true;
        }
            return super.onKeyDown(keyCode, event);


    }
}
