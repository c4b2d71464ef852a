/*
 * Shows one of two modes on the community attention screen: a pull-to-refresh, paged list of posts
 * from followed users, or a three-column grid of recommended stars the user can pick and follow.
 * The presenter built in onCreate sends the requests and answers through the
 * CommunityAttentionIView callbacks, which switch visibility between the two modes and fill the
 * adapters. The paging fields are reset by onRefresh, advanced by requestPostSuccess and read by
 * the load-more listener. MainActivity can ask for a reload through refreshAttentionList, and a
 * successful follow also reloads through onRefresh.
 */
package com.pelroria.android.ynmf.presentation.view.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.model.dto.PostListDto;
import com.pelroria.android.ynmf.presentation.model.dto.RecommendStarDto;
import com.pelroria.android.ynmf.presentation.presenter.home.CommunityAttentionPresenter;
import com.pelroria.android.ynmf.presentation.presenter.home.CommunityAttentionPresenterImpl;
import com.pelroria.android.ynmf.presentation.view.activities.MainActivity;
import com.pelroria.android.ynmf.presentation.view.activities.home.GraphicDetailActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.home.VideoDetailActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.user.LoginActivity;
import com.pelroria.android.ynmf.presentation.view.adapters.AttentionPostAdapter;
import com.pelroria.android.ynmf.presentation.view.adapters.AttentionStarAdapter;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.presentation.view.widgets.DividerItemDecoration;
import com.pelroria.android.ynmf.util.Log;
import com.pelroria.android.ynmf.util.ToastUtils;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;
import com.github.jdsjlzx.util.LuRecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_attention)
public class CommunityAttentionFragment extends Fragment implements CommunityAttentionIView, MainActivity.OnAttentionListener,
        SwipeRefreshLayout.OnRefreshListener {
    protected static final String TAG = Log.makeTag(CommunityAttentionFragment.class, true);
    /**
     * Post list for the followed mode; it is given a LuRecyclerViewAdapter wrapper so it has a
     * loading footer and load-more callbacks.
     */
    @ViewById(R.id.recyclerView)
    LuRecyclerView recyclerView;
    @ViewById
    View empty_view;
    @ViewById
    TextView tv_desc;
    @ViewById(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    // 未关注状态的控件
    @ViewById(R.id.iv_attention)
    ImageView iv_attention;
    /**
     * Recommended-star grid, visible only in the recommendation mode set up by requestStarSuccess.
     */
    @ViewById(R.id.recyclerView_attention)
    RecyclerView recyclerViewAttention;
    private AttentionStarAdapter starAdapter;
    AttentionPostAdapter adapter;

    CommunityAttentionPresenter presenter;

    /**
     * Rows asked for per request.
     */
    int pageSize = 10;
    /**
     * Number of the next page to request: onRefresh sets it to 1 and each successful load adds
     * one.
     */
    int page = 1;
    /**
     * Total rows reported by the last successful post response, compared with mCurrentCounter to
     * decide whether more pages exist.
     */
    int total = 0;

    /**
     * Comma-separated ids of the stars to follow, rebuilt on each follow click and reset when the
     * star list reloads.
     */
    private String starId = "";
    private LuRecyclerViewAdapter mLuRecyclerViewAdapter = null;

    private static int mCurrentCounter = 0;
    /**
     * Set by onRefresh so the next post result, rows or empty, first drops the rows shown before;
     * cleared once used.
     */
    private boolean isRefresh = false;

    /**
     * Request code passed to startForResult when a post detail screen is opened.
     */
    public static final int CODE = 0x65;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).setOnAttentionListener(this);
        // Built here, before the views are injected, so the presenter exists when initView makes
        // the first request.
        presenter = new CommunityAttentionPresenterImpl(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * Both adapters are set before any request so the callbacks always have an adapter to fill;
     * logged-in users get their followed posts, others get the recommendations.
     */
    @AfterViews
    void initView() {
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.text_select));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        initPostAdapter();
        initAttentionStar();
        if (GlobalContext.getInstance().isLogin()) {
            onRefresh();
        } else {
            presenter.requestRecommendStar("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CommunityAttentionFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CommunityAttentionFragment");
    }

    private void initAttentionStar() {
        recyclerViewAttention.setHasFixedSize(true);
        // Recommended stars are laid out three per row.
        recyclerViewAttention.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        starAdapter = new AttentionStarAdapter(getActivity());
        recyclerViewAttention.setAdapter(starAdapter);
    }

    private void initPostAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new AttentionPostAdapter(getActivity());
        mLuRecyclerViewAdapter = new LuRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(mLuRecyclerViewAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL_LIST));
        mLuRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PostListDto dto = adapter.getDataList().get(position);
                // Type "1" opens the graphic detail screen; any other type opens the video detail
                // screen, both with the article id and CODE.
                if (dto.getTypes().equals("1")) {
                    GraphicDetailActivity_.intent(getActivity()).article_id(dto.getArticle_id()).startForResult(CODE);
                } else {
                    VideoDetailActivity_.intent(getActivity()).post_id(dto.getArticle_id()).startForResult(CODE);
                }
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LoadingFooter.State state = LuRecyclerViewStateUtils.getFooterViewState(recyclerView);
                // A Loading footer means a page request is already pending, so a second one is not
                // sent.
                if (state == LoadingFooter.State.Loading) {
                    return;
                }
                // mCurrentCounter counts the rows received since the last refresh. total holds the
                // divPage.total of the last response: the number of rows, not of pages.
                if (mCurrentCounter < total) {
                    // loading more
                    LuRecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, pageSize, LoadingFooter.State.Loading, null);
                    // Example with pageSize 10 and a total of 25: a refresh loads 10 rows and
                    // moves page to 2, the next scroll loads page 2 (20 rows, page 3), the next
                    // loads the last 5, and after that the footer shows TheEnd.
                    presenter.requestPostList(pageSize, page);
                } else {
                    //the end
                    LuRecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, pageSize, LoadingFooter.State.TheEnd, null);
                }
            }
        });
    }

    /**
     * Following needs a login, so logged-out users are sent to LoginActivity; on success
     * requestAttentionSuccess reloads the post list.
     */
    @Click(R.id.btn_attention)
    public void attentionClick() {
        if (GlobalContext.getInstance().isLogin()) {
            if (starAdapter.getSelectedImages().size() > 0) {
                // Cleared first so ids from an earlier click are not sent again.
                starId = "";
                for (int i = 0; i < starAdapter.getSelectedImages().size(); i++) {
                    // Builds a list of ids, each followed by a comma, e.g. "12,34,", from the
                    // current selection only.
                    starId += starAdapter.getSelectedImages().get(i).getUser_base_id() + ",";
                }
                presenter.requestAttentionStar(starId);
            } else {
                ToastUtils.show(getActivity(), "请选择你要关注的达人或明星");
            }
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    /**
     * Switches to the recommendation mode by hiding the post list and showing the star grid and
     * its image, then replaces the grid contents with the new list.
     */
    @Override
    public void requestStarSuccess(ArrayList<RecommendStarDto> starDtos) {
        if (mSwipeRefreshLayout.getVisibility() == View.VISIBLE) {
            mSwipeRefreshLayout.setVisibility(View.GONE);
        }
        if (recyclerViewAttention.getVisibility() == View.GONE) {
            recyclerViewAttention.setVisibility(View.VISIBLE);
        }
        if (iv_attention.getVisibility() == View.GONE) {
            iv_attention.setVisibility(View.VISIBLE);
        }
        starId = "";
        starAdapter.clearAll();
        starAdapter.addAll(starDtos);
    }

    @Override
    public void requestStarFailed(String message) {
        ToastUtils.show(getActivity(), message);
    }

    @Override
    public void requestShowStarEmpty() {
    }

    /**
     * Switches to the followed-post mode; on a refresh the old rows are cleared before the new
     * page is added, so the first page replaces them instead of following them.
     */
    @Override
    public void requestPostSuccess(ArrayList<PostListDto> listDto, int totalRows) {
        mSwipeRefreshLayout.setRefreshing(false);
        total = totalRows;
        page ++;
        if (recyclerViewAttention.getVisibility() == View.VISIBLE) {
            recyclerViewAttention.setVisibility(View.GONE);
        }
        if (iv_attention.getVisibility() == View.VISIBLE) {
            iv_attention.setVisibility(View.GONE);
        }
        if (mSwipeRefreshLayout.getVisibility() == View.GONE) {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }
        if (isRefresh) {
            isRefresh = false;
            adapter.clear();
        }
        adapter.addAll(listDto);
        mLuRecyclerViewAdapter.notifyDataSetChanged();
        mCurrentCounter += listDto.size();
        // Back to Normal so the Loading guard in onLoadMore lets the next scroll through.
        LuRecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
    }

    @Override
    public void requestPostFailed(String message) {
        mSwipeRefreshLayout.setRefreshing(false);
        // A failed load-more leaves the footer Loading otherwise, and onLoadMore would ignore
        // every later scroll.
        LuRecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
        ToastUtils.show(getActivity(), message);
    }

    @Override
    public void requestShowPostEmpty() {
        // An empty refresh drops the posts shown before, so the empty view can take their place.
        if (isRefresh) {
            isRefresh = false;
            adapter.clear();
            mLuRecyclerViewAdapter.notifyDataSetChanged();
        }
        mSwipeRefreshLayout.setRefreshing(false);
        LuRecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
        // Hides the recommendation controls and shows the empty view with its message in place of
        // the posts.
        recyclerViewAttention.setVisibility(View.GONE);
        iv_attention.setVisibility(View.GONE);
        empty_view.setVisibility(View.VISIBLE);
        tv_desc.setText("暂无关注用户的帖子！");
        recyclerView.setEmptyView(empty_view);
    }

    @Override
    public void requestStarUnAttention() {
        mSwipeRefreshLayout.setRefreshing(false);
        presenter.requestRecommendStar("");
    }

    @Override
    public void requestAttentionSuccess() {
        onRefresh();
    }

    @Override
    public void requestAttentionFailed(String message) {
        ToastUtils.show(getActivity(), message);
    }

    @Override
    public void refreshAttentionList() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        if (!GlobalContext.getInstance().isLogin()) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        mCurrentCounter = 0;
        page = 1;
        isRefresh = true;
        mSwipeRefreshLayout.setRefreshing(true);
        presenter.requestPostList(pageSize, page);

    }
}
