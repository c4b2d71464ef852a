/*
 * Hosts two tabbed pages, CommunityHomeFragment_ and CommunityAttentionFragment_, in a ViewPager
 * tied to a PagerSlidingTabStrip, with buttons for search and for a right menu. AndroidAnnotations
 * binds the @ViewById fields and calls initViews once the layout is in place; initViews sets the
 * tab listener and styling, then builds the adapter. The host activity must implement
 * RightMenuListener. The more button calls that listener only for a logged-in user and otherwise
 * opens LoginActivity, and the button is hidden whenever the second tab is selected.
 */
package com.pelroria.android.ynmf.presentation.view.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.view.activities.user.LoginActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.SearchActivity;
import com.pelroria.android.ynmf.presentation.view.adapters.HomePagerAdapter;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.presentation.view.widgets.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_home)
public class HomeFragment extends Fragment {

    @ViewById
    PagerSlidingTabStrip tabStrip;
    @ViewById
    ViewPager viewPager;
    @ViewById
    ImageView iv_more;
    @ViewById
    ImageView iv_search;

    private HomePagerAdapter adapter;
    private ArrayList<Fragment> mFragmentLists;
    /**
     * Tab labels, in the same order as the pages added in initAdapter.
     */
    private String[] TITLES = {"首页", "关注"};
    private RightMenuListener mListener;

    /**
     * Implemented by the host activity to open its right menu; onAttach enforces this.
     */
    public interface RightMenuListener {
        public void showRightMenu();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails at attach time rather than at the first click on the more button, and
            // the rethrown exception names the activity's class.
            mListener = (RightMenuListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().getClass().getName() + " must implements interface MyListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning null leaves inflation to the AndroidAnnotations-generated subclass, which
        // inflates the layout given in @EFragment.
        return null;
    }

    @AfterViews
    public void initViews() {
        initListener();
        initAdapter();
    }

    private void initAdapter() {
        mFragmentLists = new ArrayList<>();
        // The generated subclasses are created here so that their own annotations are processed.
        CommunityHomeFragment homeFragment = new CommunityHomeFragment_();
        CommunityAttentionFragment attentionFragment = new CommunityAttentionFragment_();
        mFragmentLists.add(homeFragment);
        mFragmentLists.add(attentionFragment);
        adapter = new HomePagerAdapter(getFragmentManager(), mFragmentLists);
        //设置Adapter
        adapter.setTITLES(TITLES);
        // After the adapter is set, page 0 is shown without animation. With two pages and an
        // offscreen limit of 1, the single neighbour of either page is kept, so both pages stay
        // created.
        viewPager.setAdapter(adapter);
        //设置默认加载首页
        viewPager.setCurrentItem(0, false);
        //预加载相邻一页
        viewPager.setOffscreenPageLimit(1);
        //关联ViewPager跟Tab
        tabStrip.setViewPager(viewPager);
    }

    private void initListener() {
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the first tab shows the more button; any other position hides it with GONE,
                // so it takes no space.
                if (position == 0) {
                    iv_more.setVisibility(View.VISIBLE);
                } else {
                    iv_more.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initTabsValue();
    }

    private void initTabsValue() {
        tabStrip.setIndicatorColor(Color.TRANSPARENT);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        tabStrip.setBackgroundColor(Color.TRANSPARENT);
        // Applying 0 dip gives 0 px at every density, which removes the underline and the
        // indicator along with the transparent colours above.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
        tabStrip.setSelectedTextColor(getResources().getColor(R.color.text_select));
        tabStrip.setTextColor(getResources().getColor(R.color.deep_black));
    }

    @Click(R.id.iv_more)
    public void onMoreClick() {
        // Logged-in users get the listener's right menu; everyone else is sent to LoginActivity
        // instead.
        if (GlobalContext.getInstance().isLogin()) {
            mListener.showRightMenu();
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }

    }

    @Click(R.id.iv_search)
    public void onSearchClick() {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired in onResume and onPause under the same page name.
        MobclickAgent.onPageStart("HomeFragment"); //统计页面
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeFragment");
    }
}
