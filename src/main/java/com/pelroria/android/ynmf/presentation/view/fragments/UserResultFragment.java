/*
 * Lists users matching a saved search keyword and opens the detail screen for a tapped one.
 * fetchData reads the keyword and the user id from SPUtils storage and posts a search for the
 * first page. The reply's entries are parsed into RecommendStarDto objects, appended to mList and
 * shown through SearchUserAdapter, and a total below 1 reveals the mSearch image. initView must
 * run before initData, because initData binds the adapter and listeners to the list view that
 * initView found.
 */
package com.pelroria.android.ynmf.presentation.view.fragments;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.model.dto.RecommendStarDto;
import com.pelroria.android.ynmf.presentation.view.RefreshLoadListView;
import com.pelroria.android.ynmf.presentation.view.activities.user.LoginActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.UserDetailActivity;
import com.pelroria.android.ynmf.presentation.view.adapters.MasterRecommendAdapter;
import com.pelroria.android.ynmf.presentation.view.adapters.SearchUserAdapter;
import com.pelroria.android.ynmf.presentation.view.bean.DivPageInfo;
import com.pelroria.android.ynmf.util.RequestUtils;
import com.pelroria.android.ynmf.util.SPUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserResultFragment extends BaseFragment implements
        RefreshLoadListView.OnRefreshOrLoadListener,
        AdapterView.OnItemClickListener {
    private RefreshLoadListView mListView;
    private ImageView mSearch;
    private MasterRecommendAdapter mAdapter;
    /**
     * Backing list shared with mSearchUserAdapter; replies append to it and onItemClick indexes
     * into it.
     */
    private List<RecommendStarDto> mList;
    private SearchUserAdapter mSearchUserAdapter;
    /**
     * Paging data from the latest reply; only its total is read here.
     */
    private DivPageInfo mDivPageInfo;

    @Override
    public void fetchData() {
        // SPUtils defaults give an empty keyword and id 0 when nothing is saved, and 0 + "" turns
        // the id into "0". title_short "50", pagesize "10" and page "1" are fixed, so only page 1
        // is requested.
        picUserHttp((String) SPUtils.get(mActivity, "searchStr", ""), (SPUtils.get(mActivity, "user_base_id", 0)) + "", "50", "10", "1");
    }

    @Override
    protected void initView() {
        mListView = (RefreshLoadListView) findViewById(R.id.list_view);
        mSearch = (ImageView) findViewById(R.id.iv_search_nul);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("UserResultFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UserResultFragment");
    }

    @Override
    protected void initData() {
        mList = new ArrayList<>();
        // The adapter is given mList itself, so rows appended to mList show after
        // notifyDataSetChanged.
        mSearchUserAdapter = new SearchUserAdapter(mActivity, mList, R.layout.master_recommend_item);
        mListView.setAdapter(mSearchUserAdapter);
        // This fragment receives both the refresh and next-page callbacks of the list.
        mListView.setonRefreshListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected int onCreateContent() {
        return R.layout.fragment_card_result;
    }

    @Override
    public void onRefresh(RefreshLoadListView refreshLoadListView) {
        // Only marks the refresh as complete; no new request is sent.
        mListView.onRefreshComplete();
    }

    @Override
    public void onNextPage(RefreshLoadListView refreshLoadListView) {

    }

    /**
     * Posts the search with the base parameters plus the five given strings. A non-ok reply, or a
     * missing data, divPage or list, skips only the part that needs it.
     */
    public void picUserHttp(String keyword, String user_base_id, String title_short, String pagesize, String page) {
        HashMap<String, String> params = RequestUtils.getBaseParams(mActivity);
        params.put("keyword", keyword);
        params.put("user_base_id", user_base_id);
        params.put("title_short", title_short);
        params.put("pagesize", pagesize);
        params.put("page", page);
        OkHttpUtils
                .post()
                .url("https://appapi.service.example/?r=settings/search/searchuser")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("SendVerifyFragment12", "response " + response);
                        String data = response.toString();
                        try {
                            JSONObject json = new JSONObject(data);
                            int errcode = json.optInt("errcode");
                            String errmsg = json.optString("errmsg");

                            if (errcode == 0 && "ok".equals(errmsg)) {
                                JSONObject datas = json.optJSONObject("data");
                                if (null != datas) {
                                    JSONObject divPage = datas.optJSONObject("divPage");
                                    if (null != divPage) {
                                        mDivPageInfo = new Gson().fromJson(divPage.toString(), DivPageInfo.class);
                                        // Any total below 1, such as 0, shows the mSearch image.
                                        if (mDivPageInfo.total < 1) {
                                            mSearch.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    JSONArray list = datas.optJSONArray("list");
                                    if (null != list) {
                                        List<RecommendStarDto> searchIdol = new ArrayList<>();
                                        for (int i = 0; i < list.length(); i++) {
                                            RecommendStarDto searchuserInfo = new Gson().fromJson(list.get(i).toString(), RecommendStarDto.class);
                                            searchIdol.add(searchuserInfo);
                                        }
                                        // Results are appended, so each reply adds rows after the
                                        // earlier ones instead of replacing them.
                                        mList.addAll(searchIdol);
                                        mSearchUserAdapter.setList(mList);
                                        mSearchUserAdapter.notifyDataSetChanged();
                                    }
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("SendVerifyFragment", data);
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the back key's down event, returning true to consume it, and requires the
        // host to be a LoginActivity because mActivity is cast to it. Other keys return false so
        // they are passed on.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ((LoginActivity) mActivity).setCurrentFragment(0);
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), UserDetailActivity.class);
        // Subtracts one from the position, so list position 1 maps to mList index 0. Passing the
        // entry as an extra requires RecommendStarDto to be Parcelable or Serializable.
        intent.putExtra("attention", mList.get(position - 1));
        intent.putExtra("type", "2");
        startActivity(intent);
    }
}
