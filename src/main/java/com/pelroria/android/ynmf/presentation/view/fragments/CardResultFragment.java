/*
 * Searches articles by a keyword kept in shared preferences and shows the results in a list that
 * grows page by page. fetchData asks for page 1, and onNextPage asks for the page after
 * mDivPageInfo.pageCurrent. picHttp's response callback updates mDivPageInfo and appends the
 * parsed SearchInfo items to mList, which SearchAdapter displays. Each new page is therefore added
 * to the list rather than replacing it. A tapped row opens either a graphic or a video detail
 * screen, chosen by the row's types field. The back key switches the host LoginActivity to
 * fragment index 0.
 */
package com.pelroria.android.ynmf.presentation.view.fragments;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.view.RefreshLoadListView;
import com.pelroria.android.ynmf.presentation.view.activities.home.GraphicDetailActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.home.VideoDetailActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.user.LoginActivity;
import com.pelroria.android.ynmf.presentation.view.adapters.CardResultAdapter;
import com.pelroria.android.ynmf.presentation.view.adapters.SearchAdapter;
import com.pelroria.android.ynmf.presentation.view.bean.DivPageInfo;
import com.pelroria.android.ynmf.presentation.view.bean.SearchInfo;
import com.pelroria.android.ynmf.util.RequestUtils;
import com.pelroria.android.ynmf.util.SPUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名片搜索列表
 */

public class CardResultFragment extends BaseFragment implements RefreshLoadListView.OnRefreshOrLoadListener, AdapterView.OnItemClickListener {

    /**
     * Pull-to-refresh list whose load-more callbacks come back to this fragment through onRefresh
     * and onNextPage.
     */
    private RefreshLoadListView mListView;
    /**
     * Results from every loaded page, in arrival order; onItemClick indexes into it.
     */
    private List<SearchInfo> mList;
    private SearchAdapter mSearchAdapter;
    private CardResultAdapter mAdapter;
    /**
     * Paging info from the latest response that held a divPage object; it is null until then.
     */
    private DivPageInfo mDivPageInfo;
    /**
     * Empty-result image, made visible when the server reports a total below 1.
     */
    private ImageView mSearch;

    @Override
    public void fetchData() {
        // The keyword and user id come from shared preferences, so a search screen must store
        // searchStr before this fragment loads.
        String searchKey = (String) SPUtils.get(mActivity, "searchStr", "");
        // The stored id is turned into text by string concatenation, so a stored 42 is sent as
        // "42".
        String user_base_id = SPUtils.get(mActivity, "user_base_id", 0) + "";
        String title_short = "50";//一次加载多少条，文章标题

        String tags_short = "50";//一次加载多少条，文章标签
        String pagesize = "10";//每页显示的文章
        String page = "1";// 默认第一页

        // Only the first page is requested here; later pages come from onNextPage.
        picHttp(searchKey, user_base_id, title_short, tags_short, pagesize, page);
    }

    @Override
    protected void initView() {
        mListView = (RefreshLoadListView) findViewById(R.id.list_view);
        mSearch = (ImageView) findViewById(R.id.iv_search_nul);

    }

    @Override
    protected void initData() {
        mList = new ArrayList<>();
        // The adapter gets the same mList instance that picHttp appends to.
        mSearchAdapter = new SearchAdapter(mActivity, mList, R.layout.card_search_result_item);
        mListView.setAdapter(mSearchAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CardResultFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CardResultFragment");
    }

    @Override
    protected int onCreateContent() {
        return R.layout.fragment_card_result;
    }

    @Override
    public void onRefresh(RefreshLoadListView listView) {
        // This only dismisses the refresh indicator, so mList and mDivPageInfo keep their
        // contents.
        mListView.onRefreshComplete();
    }

    @Override
    public void onNextPage(RefreshLoadListView listView) {
        // Until a response with divPage has arrived, load-more requests nothing.
        if (mDivPageInfo != null) {
            // With pageCurrent 3 and pageTotal 3, no request is made, so loading stops after the
            // last page.
            if (mDivPageInfo.pageCurrent < mDivPageInfo.pageTotal) {
                String searchKey = (String) SPUtils.get(mActivity, "searchStr", "");
                String user_base_id = SPUtils.get(mActivity, "user_base_id", 0) + "";

                String title_short = "50";//一次加载多少条，文章标题
                String tags_short = "50";//一次加载多少条，文章标签
                String pagesize = "10";//每页显示的文章
                // The next page number, e.g. pageCurrent 2 gives "3"; the other parameters match
                // fetchData.
                String page = (mDivPageInfo.pageCurrent + 1) + "";

                picHttp(searchKey, user_base_id, title_short, tags_short, pagesize, page);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions include header rows, so the header count is subtracted, e.g. with one
        // header, position 1 maps to mList index 0.
        SearchInfo dto = mList.get(position - mListView.getHeaderViewsCount());
        // types "1" opens the graphic detail with article_id; any other value opens the video
        // detail, passing the same id as post_id. types must be non-null.
        if (dto.types.equals("1")) {
            GraphicDetailActivity_.intent(this)
                    .article_id(dto.article_id)
                    .start();
        } else {
            VideoDetailActivity_.intent(this)
                    .post_id(dto.article_id).start();
        }
    }

    public void picHttp(final String keyword, final String user_base_id, final String title_short,final String tags_short, final String pagesize, final String page) {
        // Starts from the shared base request parameters and adds the search fields, all sent as
        // strings in a POST form.
        HashMap<String, String> params = RequestUtils.getBaseParams(mActivity);
        params.put("keyword", keyword);
        params.put("user_base_id", user_base_id);
        params.put("title_short", title_short);
        params.put("tags_short", tags_short);
        params.put("pagesize", pagesize);
        params.put("page", page);
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/?r=settings/search/searcharticle");
        builder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("SendVerifyFragment12", "response " + response);
                String body = response.toString();
                try {
                    JSONObject json = new JSONObject(body);
                    int errcode = json.optInt("errcode");
                    String errmsg = json.optString("errmsg");
                    Log.e("服务器 返回", "response " + json);
                    // The response counts as a success only when errcode is 0 and errmsg is
                    // exactly "ok"; any other response leaves the list and paging state unchanged.
                    if (errcode == 0 && "ok".equals(errmsg)) {
                        JSONObject dataObj = json.optJSONObject("data");
                        if (dataObj != null) {
                            JSONObject divPageObj = dataObj.optJSONObject("divPage");
                            if (divPageObj != null) {
                                // Each response overwrites the paging info, so onNextPage always
                                // builds on the latest page number.
                                mDivPageInfo = new Gson().fromJson(divPageObj.toString(), DivPageInfo.class);
                                Log.e("服务器 返回", "response " + json);
                                int total = mDivPageInfo.total;
                                // A total below 1 shows the empty-result image; nothing in this
                                // class hides it again.
                                if (total<1) {
                                    mSearch.setVisibility(View.VISIBLE);
                                }
                            }
                            JSONArray listArray = dataObj.optJSONArray("list");
                            if (listArray != null) {
                                List<SearchInfo> dataList = new ArrayList<SearchInfo>();
                                for (int i = 0; i < listArray.length(); i++) {
                                    // Gson parses each array element on its own into a SearchInfo.
                                    SearchInfo searchInfo = new Gson().fromJson(listArray.get(i).toString(), SearchInfo.class);
                                    dataList.add(searchInfo);
                                }
                                // New items are appended to the existing list, so page 2 rows
                                // follow page 1 rows.
                                mList.addAll(dataList);
                                mSearchAdapter.setList(mList);
                                mSearchAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (JSONException e) {
                    // If the JSON is malformed, the stack trace is printed and the list keeps what
                    // it already had.
                    e.printStackTrace();
                }
                Log.e("SendVerifyFragment", body);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of the back key is handled, and returning true consumes it. The
        // host activity must be a LoginActivity or the cast fails.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ((LoginActivity) mActivity).setCurrentFragment(0);
            return true;
        }
        return false;
    }
}
