/*
 * Shows the community home feed: a paged list of posts whose header row holds a looping banner, a
 * row of recommended users and two sort tabs, with a category row above it. Setup runs in two
 * steps: onCreate registers with the host MainActivity and builds the presenter, then initView
 * starts the first requests and wires the views. The presenter answers through the
 * CommunityHomeIView callbacks. The post callbacks share page, total, mCurrentCounter and
 * isRefresh with onRefresh and onLoadMore. A change of category or sort tab goes through
 * onRefresh, which resets paging before asking for page 1.
 */
package com.pelroria.android.ynmf.presentation.view.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.model.dto.BannerDto;
import com.pelroria.android.ynmf.presentation.model.dto.PostListDto;
import com.pelroria.android.ynmf.presentation.model.dto.RecommendStarDto;
import com.pelroria.android.ynmf.presentation.model.dto.TagCategoryDto;
import com.pelroria.android.ynmf.presentation.presenter.home.CommunityHomePresenter;
import com.pelroria.android.ynmf.presentation.presenter.home.CommunityHomePresenterImpl;
import com.pelroria.android.ynmf.presentation.view.activities.MainActivity;
import com.pelroria.android.ynmf.presentation.view.activities.home.GraphicDetailActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.home.VideoDetailActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.user.UserDetailActivity;
import com.pelroria.android.ynmf.presentation.view.adapters.AdPositionAdapter;
import com.pelroria.android.ynmf.presentation.view.adapters.AttentionPostAdapter;
import com.pelroria.android.ynmf.presentation.view.adapters.HeadSkinAdapter;
import com.pelroria.android.ynmf.presentation.view.adapters.TalentAdapter;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.presentation.view.widgets.DividerItemDecoration;
import com.pelroria.android.ynmf.util.Log;
import com.pelroria.android.ynmf.util.ToastUtils;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;
import com.github.jdsjlzx.util.LuRecyclerViewStateUtils;
import com.github.jdsjlzx.view.CommonHeader;
import com.github.jdsjlzx.view.LoadingFooter;
import com.hejunlin.superindicatorlibray.CircleIndicator;
import com.hejunlin.superindicatorlibray.LoopViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_community)
public class CommunityHomeFragment extends Fragment implements CommunityHomeIView, View.OnClickListener, MainActivity.OnHomeListener, MainActivity.OnHomeTagListener, SwipeRefreshLayout.OnRefreshListener {
    protected static final String TAG = Log.makeTag(CommunityHomeFragment.class, true);

    /**
     * Built in onCreate so it exists before initView sends its first requests; every refresh,
     * load-more and category reload goes through it.
     */
    CommunityHomePresenter communityHomePresenter;

    /**
     * The banner, talent and tab views below are looked up inside headerView, not the fragment
     * layout, so they stay null until initView inflates the header.
     */
    FrameLayout fl_banner;
    @ViewById
    View loading;
    /**
     * Header row inflated in initView and added to the post list adapter, so it scrolls with the
     * posts.
     */
    CommonHeader headerView;
    @ViewById(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewById(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewById(R.id.recyclerView_post)
    LuRecyclerView recyclerView_post;
    LoopViewPager mViewPager;
    CircleIndicator indicator;
    RecyclerView recyclerViewTalent;
    RelativeLayout rlSelect, rlNew;
    TextView tvNew, tvSelect;
    View viewNew, viewSelect;
    private HeadSkinAdapter adapter;
    private TagCategoryDto categoryDto;
    private TalentAdapter talentAdapter;
    private AdPositionAdapter adPositionAdapter;

    /**
     * site, pageSize and page are passed unchanged to requestBanner as well as to the post
     * requests.
     */
    int site = 1;
    int pageSize = 10;
    /**
     * Next post page to ask for: onRefresh sets it to 1 and only requestPostSuccess increments it,
     * so a failed load asks for the same page again.
     */
    int page = 1;
    // 1: rl_select, 2: rl_new
    int target = 1;
    /**
     * Stays 0 until a category is tapped; it is sent with every post request.
     */
    int tag_category_id = 0;
    /**
     * Holds divPage.total from the last successful load: the number of rows, not of pages.
     * onLoadMore compares it with mCurrentCounter.
     */
    int total = 0;

    /**
     * Kept in the order handed to talentAdapter, so a talent click position reads the same user
     * from this list.
     */
    ArrayList<RecommendStarDto> starDtos = new ArrayList<>();

    private LuRecyclerViewAdapter mLuRecyclerViewAdapter = null;
    AttentionPostAdapter postAdapter;
    /**
     * Rows loaded so far. It is static, so every instance of this fragment shares one count.
     * onRefresh resets it and each successful load adds the rows it received.
     */
    private static int mCurrentCounter = 0;

    private TextView tv_talent;

    /**
     * Set by onRefresh so the next successful load replaces the list instead of appending. A
     * success or an empty answer clears it; after a failed refresh the next success still clears
     * the old posts.
     */
    private boolean isRefresh = false;

    /**
     * The host must be a MainActivity, or the casts throw ClassCastException; the fragment
     * registers itself for the host's home and tag callbacks.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).setOnHomeListener(this);
        ((MainActivity) getActivity()).setOnHomeTagListener(this);
        communityHomePresenter = new CommunityHomePresenterImpl(getActivity(), this);
    }

    @AfterViews
    void initView() {
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.text_select));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The first page is requested before the header exists; onRefresh only needs the swipe
        // layout and the presenter, and both are ready here.
        onRefresh();
        communityHomePresenter.requestBanner(site, pageSize, page);
        communityHomePresenter.requestStar("");
        // Categories are requested only for a logged-in user; otherwise the category row keeps its
        // layout visibility.
        if (GlobalContext.getInstance().isLogin()) {
            communityHomePresenter.requestCategoryList();
        }

        // The header must be inflated and its views found before initAdapter, because
        // initPostRecycle adds headerView to the post adapter and initRecycle sets up
        // recyclerViewTalent, which lives inside it.
        headerView = new CommonHeader(getActivity(), R.layout.home_skin_head_layout);
        fl_banner = headerView.findViewById(R.id.fl_banner);
        mViewPager = headerView.findViewById(R.id.view_pager);
        indicator = headerView.findViewById(R.id.indicator);
        recyclerViewTalent = headerView.findViewById(R.id.recyclerView_talent);
        rlSelect = headerView.findViewById(R.id.rl_select);
        rlNew = headerView.findViewById(R.id.rl_new);
        tvNew = headerView.findViewById(R.id.tv_new);
        tvSelect = headerView.findViewById(R.id.tv_select);
        viewNew = headerView.findViewById(R.id.view_new);
        viewSelect = headerView.findViewById(R.id.view_select);
        tv_talent = headerView.findViewById(R.id.tv_talent);

        rlSelect.setOnClickListener(this);
        rlNew.setOnClickListener(this);
        initAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CommunityHomeFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CommunityHomeFragment");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    private void initData() {
    }

    private void initAdapter() {
        initPostRecycle();
        initHeadSkin();
        initRecycle();
    }

    private void initHeadSkin() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HeadSkinAdapter(getActivity(), 0);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new HeadSkinAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped id string must parse as an int, or parseInt throws
                // NumberFormatException. It is stored before onRefresh so that the reload asks for
                // the new category.
                tag_category_id = Integer.parseInt(categoryDto.getArr4tag_category_ids().get(position));
                adapter.setIndexPosition(position);
                adapter.notifyDataSetChanged();
                onRefresh();
                // Only the first category shows the banner, the talent row and its title; any
                // other category hides all three.
                if (position != 0) {
                    fl_banner.setVisibility(View.GONE);
                    recyclerViewTalent.setVisibility(View.GONE);
                    tv_talent.setVisibility(View.GONE);
                } else {
                    fl_banner.setVisibility(View.VISIBLE);
                    recyclerViewTalent.setVisibility(View.VISIBLE);
                    tv_talent.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initBanner(ArrayList<BannerDto> bannerDtos) {
        // Each successful banner answer builds a new adapter on the same pager and turns automatic
        // paging back on.
        adPositionAdapter = new AdPositionAdapter(getActivity(), bannerDtos);
        mViewPager.setAdapter(adPositionAdapter);
        mViewPager.setOnDispatchTouchEventListener(mDispatchOnTouchListener);
        //设置是否需要主动轮播
        mViewPager.setLooperPic(true);
        //设置指示器
        indicator.setViewPager(mViewPager);
    }

    /**
     * Held in a field so that initBanner attaches the same listener each time the banner is
     * rebuilt.
     */
    private LoopViewPager.OnDispatchTouchEventListener mDispatchOnTouchListener = new LoopViewPager.OnDispatchTouchEventListener() {
        @Override
        public void onDispatchKeyEvent(MotionEvent ev) {
            // 按下时停止轮播，抬起或取消时恢复轮播
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                mViewPager.setLooperPic(false);
            } else if (ev.getAction() == MotionEvent.ACTION_UP
                    || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                mViewPager.setLooperPic(true);
            }
        }
    };

    private void initRecycle() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        recyclerViewTalent.setLayoutManager(layoutManager);
        talentAdapter = new TalentAdapter(getActivity());
        recyclerViewTalent.setAdapter(talentAdapter);
        talentAdapter.setOnItemClickListener(new TalentAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the user detail screen with type "2" and the user at the tapped position;
                // the position indexes starDtos because talentAdapter was filled from that list.
                Intent intent = new Intent(getActivity(), UserDetailActivity.class);
                intent.putExtra("type", "2");
                intent.putExtra("attention", starDtos.get(position));
                startActivity(intent);
            }
        });
    }

    private void initPostRecycle() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        postAdapter = new AttentionPostAdapter(getActivity());
        mLuRecyclerViewAdapter = new LuRecyclerViewAdapter(postAdapter);
        recyclerView_post.setAdapter(mLuRecyclerViewAdapter);
        recyclerView_post.setLayoutManager(layoutManager);
        // Adds the header as the first row of the post list, above the posts.
        mLuRecyclerViewAdapter.addHeaderView(headerView);

        recyclerView_post.addItemDecoration(new DividerItemDecoration(
                getActivity(), DividerItemDecoration.VERTICAL_LIST));

        mLuRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PostListDto dto = postAdapter.getDataList().get(position);
                // Type "1" opens the graphic detail screen with article_id. Any other type opens
                // the video detail screen, passing the same article id as post_id. Both screens
                // start for a result with CODE.
                if (dto.getTypes().equals("1")) {
                    GraphicDetailActivity_.intent(getActivity()).article_id(dto.getArticle_id()).startForResult(CODE);
                } else {
                    VideoDetailActivity_.intent(getActivity()).post_id(dto.getArticle_id()).startForResult(CODE);
                }
            }
        });

        recyclerView_post.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Returns while the footer shows Loading, so scrolling during a request does not
                // send a second request for the same page.
                LoadingFooter.State state = LuRecyclerViewStateUtils.getFooterViewState(recyclerView_post);
                if (state == LoadingFooter.State.Loading) {
                    return;
                }
                // Example with pageSize 10 and total 25: three loads leave the counter at 10, 20,
                // then 25 and page at 2, 3, then 4; the next call finds 25 < 25 false and shows
                // TheEnd.
                if (mCurrentCounter < total) {
                    // loading more
                    LuRecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView_post, pageSize, LoadingFooter.State.Loading, null);
                    communityHomePresenter.requestPostList(tag_category_id, target, pageSize, page);
                } else {
                    //the end
                    LuRecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView_post, pageSize, LoadingFooter.State.TheEnd, null);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tab swaps the highlight colour and underline, stores target (1 or 2) and reloads
        // from page 1, so the list never mixes the two orders.
        switch (v.getId()) {
            case R.id.rl_select:
                tvSelect.setTextColor(getResources().getColor(R.color.text_select));
                viewSelect.setVisibility(View.VISIBLE);
                tvNew.setTextColor(getResources().getColor(R.color.text_unSelect));
                viewNew.setVisibility(View.GONE);
                target = 1;
                onRefresh();
                break;
            case R.id.rl_new:
                tvSelect.setTextColor(getResources().getColor(R.color.text_unSelect));
                viewSelect.setVisibility(View.GONE);
                tvNew.setTextColor(getResources().getColor(R.color.text_select));
                viewNew.setVisibility(View.VISIBLE);
                target = 2;
                onRefresh();
                break;
        }
    }

    @Override
    public void requestBannerSuccess(final ArrayList<BannerDto> bannerDtos) {
        initBanner(bannerDtos);
    }

    /**
     * A failed or empty banner answer leaves any banner already shown in place.
     */
    @Override
    public void requestBannerFailed(String message) {

    }

    @Override
    public void requestBannerEmpty() {

    }

    @Override
    public void requestStarSuccess(ArrayList<RecommendStarDto> list) {
        // The new users are appended to starDtos, and talentAdapter then receives the whole
        // accumulated list.
        starDtos.addAll(list);
        talentAdapter.addAll(starDtos);
    }

    @Override
    public void requestStarFailed(String message) {
        ToastUtils.show(getActivity(), message);
    }

    @Override
    public void requestShowStarEmpty() {

    }

    @Override
    public void requestCategorySuccess(TagCategoryDto tagCategoryDto) {
        // Only a non-empty id list is kept in categoryDto, which the category click handler reads
        // by position.
        if (tagCategoryDto.getArr4tag_category_ids().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            categoryDto = tagCategoryDto;
            adapter.addAll(categoryDto);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void requestCategoryFailed(String message) {
        ToastUtils.show(getActivity(), message);
    }

    @Override
    public void requestShowCategoryEmpty() {
        recyclerView.setVisibility(View.GONE);
    }


    @Override
    public void requestPostSuccess(ArrayList<PostListDto> listDto, int totalRows) {
        // 刷新时清空集合
        if (isRefresh) {
            isRefresh = false;
            postAdapter.clear();
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Hides the first-load placeholder and shows the list; this runs on every success, not
        // only on refreshes.
        loading.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);

        // total is replaced by every answer, so a new category or tab also changes the limit
        // onLoadMore checks.
        total = totalRows;
        page++;

        postAdapter.addAll(listDto);
        mLuRecyclerViewAdapter.notifyDataSetChanged();
        // 计数器加上本次加载的条数
        mCurrentCounter += listDto.size();
        // Putting the footer back to Normal lets the next scroll to the bottom trigger onLoadMore
        // again.
        LuRecyclerViewStateUtils.setFooterViewState(recyclerView_post, LoadingFooter.State.Normal);


    }

    @Override
    public void requestPostFailed(String message) {
        // page and mCurrentCounter are left unchanged, so the next onLoadMore asks for the same
        // page again.
        mSwipeRefreshLayout.setRefreshing(false);
        loading.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        // A failed load-more leaves the footer Loading otherwise, and onLoadMore would ignore
        // every later scroll.
        LuRecyclerViewStateUtils.setFooterViewState(recyclerView_post, LoadingFooter.State.Normal);
        ToastUtils.show(getActivity(), message);
    }

    @Override
    public void requestShowPostEmpty() {
        // An empty refresh (e.g. a category with no posts) drops the posts of the previous one.
        if (isRefresh) {
            isRefresh = false;
            postAdapter.clear();
            mLuRecyclerViewAdapter.notifyDataSetChanged();
        }
        // The spinner stops on every empty answer, whether or not a refresh was pending.
        mSwipeRefreshLayout.setRefreshing(false);
        loading.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        LuRecyclerViewStateUtils.setFooterViewState(recyclerView_post, LoadingFooter.State.Normal);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Called by MainActivity through the listener registered in onCreate; reloads the posts with
     * the current category and tab.
     */
    @Override
    public void refreshHomeList() {
        onRefresh();
    }

    /**
     * Reloads the category row without the login check that initView applies.
     */
    @Override
    public void refreshTagList() {
        communityHomePresenter.requestCategoryList();
    }

    @Override
    public void onRefresh() {
        // mCurrentCounter, page and isRefresh must be reset before the request, because
        // requestPostSuccess uses isRefresh to clear the old posts and then advances page from 1.
        mCurrentCounter = 0;
        page = 1;
        isRefresh = true;
        mSwipeRefreshLayout.setRefreshing(true);
        communityHomePresenter.requestPostList(tag_category_id, target, pageSize, page);
    }

    /**
     * Request code shared by the graphic and video detail screens opened from the post list.
     */
    public static final int CODE = 102;
}
