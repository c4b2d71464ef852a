/*
 * Builds a horizontal strip of channel titles and keeps it in step with a ViewPager. initView
 * looks up the pager and the indicator and creates the navigator, which initData needs, so
 * initView must run first. initData fills mDataList and gives the navigator an adapter whose
 * titles are read from that list, then attaches the navigator to the MagicIndicator. setPagerData
 * sets the pager's adapter and forwards each pager scroll and selection event to the indicator, so
 * the strip follows swipes as well as taps. Analytics page start and end are paired in onResume
 * and onPause under the same name.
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

public class FollowFragment extends BaseFragment {
    //用于存放各频道的名称
    private List<String> mDataList;
    /**
     * Created in initView and filled with an adapter in initData.
     */
    private CommonNavigator commonNavigator;
    private ViewPager mPager;
    private MagicIndicator magic_indicator;

    /**
     * Empty, so loading data for this fragment adds nothing beyond initView and initData.
     */
    @Override
    public void fetchData() {

    }

    /**
     * Handed to the pager in setPagerData.
     */
    private HomePagerAdapter mPagerAdapter;

    @Override
    protected void initView() {
        // Both views are looked up in the layout returned by onCreateContent.
        mPager = (ViewPager) findViewById(R.id.view_pager);
        magic_indicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        commonNavigator = new CommonNavigator(mActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens an analytics page visit that onPause closes under the same name.
        MobclickAgent.onPageStart("FollowFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FollowFragment");
    }

    //初始化导航栏、数据、适配器等
    @Override
    protected void initData() {
        // Nine titles, one per tab, in display order; the tab index is also the pager index.
        String[] mChannels = new String[]{"\u7cbe\u9009\u63a8\u8350", "\u4fdd\u6e7f", "\u63a7\u6cb9", "\u7f8e\u767d", "\u6297\u76b1", "\u53bb\u75d8\u75d8", "\u7f8e\u767d", "\u7f8e\u767d", "\u7f8e\u767d"};
        //对导航栏显示的数据进行初始化
        mDataList = new ArrayList<>();
        // Copies the titles into mDataList, which the navigator adapter reads for both its count
        // and its title text.
        for (int i = 0, m = mChannels.length; i < m; i++) {
            mDataList.add(mChannels[i]);
        }

        //导航栏初始化
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reports 0 tabs while mDataList is null.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title is black until its page is selected, then red.
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(mDataList.get(index));
                colorTransitionPagerTitleView.setNormalColor(Color.BLACK);
                colorTransitionPagerTitleView.setSelectedColor(Color.RED);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on a title moves the pager to the same index, and the pager's
                        // listener then updates the strip.
                        mPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The underline is only as wide as the title text, and its colour list holds a
                // single colour.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                List<String> colorList = new ArrayList<>();

                colorList.add("#ff0000");
                indicator.setColorList(colorList);
                return indicator;
            }
        });

        //渲染导航条
        magic_indicator.setNavigator(commonNavigator);



        //viewpager的初始化，设置，关联等
        setPagerData();
    }

    //设置viewpager，关联 Indicatro 等
    private void setPagerData() {
        List<ArrayList<String>> mChannelNews = new ArrayList<>();

        //ViewPager 进行初始化
        mPager.setAdapter(mPagerAdapter);
        //绑定导航栏和ViewPager
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Each pager callback is passed on unchanged, so the indicator sees the same positions
            // and offsets the pager reports.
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
        // Layout that holds the view_pager and magic_indicator views looked up in initView.
        return R.layout.fragment_follow;
    }
}
