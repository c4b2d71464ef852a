/*
 * Shows pictorial search results for a keyword kept in shared preferences under "searchStr",
 * loading pages from the searchpictorial endpoint and appending them to one list behind
 * SearchPictureAdapter. fetchData requests page 1, and onNextPage requests the following page
 * while the last received divPage says more pages remain; each response replaces mDivPageInfo and
 * adds its items. Tapping a row opens a graphic or video detail screen, and the back key returns
 * the host LoginActivity to its first fragment.
 */
package com.pelroria.android.ynmf.presentation.view.fragments;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.view.RefreshLoadListView;
import com.pelroria.android.ynmf.presentation.view.activities.pictorial.PictorialGraphicDetailActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.pictorial.PictorialVideoDetailActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.user.LoginActivity;
import com.pelroria.android.ynmf.presentation.view.adapters.SearchPictureAdapter;
import com.pelroria.android.ynmf.presentation.view.bean.DivPageInfo;
import com.pelroria.android.ynmf.presentation.view.bean.SearchPicturreInfo;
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
 * 图片搜索
 */
public class PicResultFragment extends BaseFragment implements RefreshLoadListView.OnRefreshOrLoadListener, AdapterView.OnItemClickListener {

    private RefreshLoadListView mListView;
    private List<SearchPicturreInfo> mList;
    private SearchPictureAdapter mSearchPictureAdapter;
    /**
     * Paging state from the latest response; it stays null until a reply with divPage arrives, and
     * while null onNextPage requests nothing.
     */
    private DivPageInfo mDivPageInfo;
    private ImageView mSearch;

    @Override
    public void fetchData() {

        String searchStr = (String) SPUtils.get(mActivity, "searchStr", "");
        // Falls back to 0 when no user id is saved, sent as the text "0".
        String user_base_id = SPUtils.get(mActivity, "user_base_id", 0) + "";
        // Asks for page 1 with pagesize 10, and title_short and tags_short both 50.
        resultHttp(searchStr,user_base_id,"50","50","10","1");
    }

    @Override
    protected void initView() {
        mListView = (RefreshLoadListView) findViewById(R.id.list_view);
        mSearch = (ImageView) findViewById(R.id.iv_search_nul);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PicResultFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PicResultFragment");
    }

    @Override
    protected void initData() {
        // Has to run after initView, since it attaches the adapter to the mListView found there;
        // the adapter shares mList, which resultHttp appends to.
        mList = new ArrayList<>();
        mSearchPictureAdapter = new SearchPictureAdapter(mActivity, mList, R.layout.card_search_result_item);
        mListView.setAdapter(mSearchPictureAdapter);
        mListView.setonRefreshListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected int onCreateContent() {
        return R.layout.fragment_card_result;
    }

    public PicResultFragment() {
        // Required empty public constructor
    }

    @Override
    public void onRefresh(RefreshLoadListView view) {
        // Pull-to-refresh only ends the refresh animation; it neither clears nor reloads the list.
        mListView.onRefreshComplete();
    }

    @Override
    public void onNextPage(RefreshLoadListView view) {
        // With pageCurrent 2 and pageTotal 3 this requests page "3"; once pageCurrent reaches 3
        // nothing more is requested.
        if (mDivPageInfo != null && mDivPageInfo.pageCurrent < mDivPageInfo.pageTotal) {
            String searchStr = (String) SPUtils.get(mActivity, "searchStr", "");
            String user_base_id = SPUtils.get(mActivity, "user_base_id", 0) + "";
            resultHttp(searchStr,user_base_id,"50","50","10",(mDivPageInfo.pageCurrent + 1)+"");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include header views, so the header count is subtracted to index mList.
        SearchPicturreInfo dto = mList.get(position - mListView.getHeaderViewsCount());
        // A types value of "1" opens the graphic pictorial detail. Any other value opens the
        // video pictorial detail, both by pictorial_id.
        if (dto.types.equals("1")){
            PictorialGraphicDetailActivity_.intent(this)
                    .pictorial_id(dto.pictorial_id)
                    .start();
        }else {
            PictorialVideoDetailActivity_.intent(this)
                    .pictorial_id(dto.pictorial_id)
                    .start();
        }
    }

    /**
     * Sends every filter and paging value as a string. Network errors are ignored, and a reply
     * with a nonzero errcode, an errmsg other than "ok", or no data object changes nothing.
     */
    public void resultHttp(String keyword,String user_base_id,String title_short,String tags_short,String pagesize,String page) {
        HashMap<String, String> params = RequestUtils.getBaseParams(mActivity);
        params.put("keyword",keyword);
        params.put("user_base_id",user_base_id);
        params.put("title_short",title_short);
        params.put("tags_short",tags_short);
        params.put("pagesize",pagesize);
        params.put("page",page);

        PostFormBuilder postFormBuilder = OkHttpUtils
                .post().url("https://api.app.example/?r=settings/search/searchpictorial");
        postFormBuilder.params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Log.e("SendVerifyFragment12", "response " + response);

                        String string = response.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            int errcode = jsonObject.optInt("errcode");
                            String errmsg = jsonObject.optString("errmsg");
                            if (errcode == 0 && "ok".equals(errmsg)) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                if (data != null) {
                                    JSONObject divPage = data.optJSONObject("divPage");
                                    if (divPage != null) {
                                        mDivPageInfo = new Gson().fromJson(divPage.toString(), DivPageInfo.class);
                                        // A total under 1 shows the empty-result image; nothing in
                                        // this fragment hides it again.
                                        if (mDivPageInfo.total<1){
                                            mSearch.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    JSONArray jsonArray = data.optJSONArray("list");
                                    if (jsonArray != null) {
                                        List<SearchPicturreInfo> datas = new ArrayList<>();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            SearchPicturreInfo searchInfo = new Gson().fromJson(jsonArray.get(i).toString(), SearchPicturreInfo.class);
                                            datas.add(searchInfo);
                                        }
                                        // New items are appended rather than replacing the old
                                        // ones, so pages build up in the order they load.
                                        mList.addAll(datas);
                                        mSearchPictureAdapter.setList(mList);
                                        mSearchPictureAdapter.notifyDataSetChanged();
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        Log.e("SendVerifyFragment", string);
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles back only on the press, returning true so the event is consumed; every other key
        // returns false and is left to the caller.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ((LoginActivity) mActivity).setCurrentFragment(0);
            return true;
        }
        return false;
    }
}
