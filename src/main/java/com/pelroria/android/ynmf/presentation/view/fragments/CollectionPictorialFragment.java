/*
 * Shows the user's collected pictorials in a RecyclerView with pull-to-refresh, and
 * AndroidAnnotations injects its layout and views. onCreate creates the presenter and requests the
 * first page straight away. The @AfterViews init then wires the adapter, the click handler and the
 * refresh listener. The presenter answers through the CollectionIView methods, which switch
 * between the list and the empty-state panel. mDtos holds every loaded item so that click
 * positions can be resolved. A refresh clears mDtos and the adapter and then requests page 1
 * again.
 */
package com.pelroria.android.ynmf.presentation.view.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.model.dto.RecommendPostDto;
import com.pelroria.android.ynmf.presentation.presenter.home.CollectionFragmentPresenter;
import com.pelroria.android.ynmf.presentation.presenter.home.CollectionFragmentPresenterImpl;
import com.pelroria.android.ynmf.presentation.view.activities.pictorial.PictorialGraphicDetailActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.pictorial.PictorialVideoDetailActivity_;
import com.pelroria.android.ynmf.presentation.view.adapters.CollectionAdapter;
import com.pelroria.android.ynmf.util.Log;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_post_collection)
public class CollectionPictorialFragment extends Fragment implements CollectionIView {

    /**
     * Log tag built by the project's Log helper for this class.
     */
    protected static final String TAG = Log.makeTag(CollectionPictorialFragment.class, true);


    @ViewById(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewById(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewById
    LinearLayout ll_no_data;
    @ViewById
    ImageView img_empty;
    @ViewById
    TextView tv_desc;
    CollectionAdapter adapter;
    CollectionFragmentPresenter presenter;

    /**
     * Page size and page number passed to the presenter; the initial request uses page 1.
     */
    int pageSize = 10;
    int page = 1;
    /**
     * Collection category sent to the presenter, where "2" selects pictorials according to the
     * code comment in initAdapter.
     */
    String type = "2";
    /**
     * Local copy of every loaded item, in the same order passed to the adapter; click positions
     * index into it.
     */
    ArrayList<RecommendPostDto> mDtos = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //请求画报收藏数据
        presenter = new CollectionFragmentPresenterImpl(getActivity(), this);
        // The request starts in onCreate, before the views are injected; its results reach the
        // view methods below.
        presenter.requestCollectionList(type, pageSize, page);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning null leaves inflation to the generated AndroidAnnotations subclass, which
        // inflates the layout named in @EFragment.
        return null;
    }

    @AfterViews
    public void init() {
        //设置recycleview 适配器
        initAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CollectionPictorialFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CollectionPictorialFragment");
    }

    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        /**
         * 1:文章 2:画报
         *
         */
        adapter = new CollectionAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CollectionAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter position is used directly as an index into mDtos, so both must hold
                // the same items in the same order.
                RecommendPostDto dto = mDtos.get(position);
                // types 1 opens the graphic pictorial detail; any other value opens the video one.
                // Both receive the int pictorial_id as a string, e.g. 15 becomes "15".
                if (dto.getTypes() == 1) {
                    PictorialGraphicDetailActivity_.intent(getActivity())
                            .pictorial_id(Integer.toString(dto.getPictorial_id()))
                            .start();
                } else {
                    PictorialVideoDetailActivity_.intent(getActivity())
                            .pictorial_id(Integer.toString(dto.getPictorial_id()))
                            .start();
                }
            }
        });

        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.text_select));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing mDtos and the adapter before requesting page 1 makes the reloaded items
                // replace the old ones instead of being appended.
                mSwipeRefreshLayout.setRefreshing(true);
                mDtos.clear();
                adapter.clearAll();
                presenter.requestCollectionList(type, pageSize, 1);
            }
        });

    }

    @Override
    public void requestCollectionSuccess(ArrayList<RecommendPostDto> postDtos, int page) {
        // The new items are appended to mDtos, and then the whole accumulated mDtos is passed to
        // adapter.addAll.
        mSwipeRefreshLayout.setRefreshing(false);
        showData();
        mDtos.addAll(postDtos);
        adapter.addAll(mDtos);
    }

    @Override
    public void requestCollectionFailed(String message) {
        // On failure only the refresh indicator stops; the list or empty panel stays as it was.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void requestCollectionEmpty() {
        mSwipeRefreshLayout.setRefreshing(false);
        empty();
    }

    /**
     * Shows the list and hides the empty-state panel.
     */
    public void showData() {
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_data.setVisibility(View.GONE);
    }

    /**
     * Hides the list and shows the empty panel with the empty image and a "no collected
     * pictorials" message.
     */
    public void empty() {
        mSwipeRefreshLayout.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.VISIBLE);
        img_empty.setImageResource(R.mipmap.ic_global_empty);
        tv_desc.setText("暂无收藏画报!");
    }
}
