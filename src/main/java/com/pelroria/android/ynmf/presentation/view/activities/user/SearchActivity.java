/*
 * Search screen that feeds queries into SearchResultFragment instances shown in the container
 * view. A query can come from the incoming "keyword" extra, from the keyboard's search or Enter
 * action, from a tapped hot tag or from a tapped history row. Each path leaves the text in the
 * search box and adds a fragment whose "search_content" argument carries it. The extra, typed
 * queries and tag queries are put at the front of the history list, which SPUtils stores under
 * "search_history" as one string built by CommonUtils. Hot tags come from a POST to the tag-list
 * endpoint, and emptying the search box calls removeFragment.
 */
package com.pelroria.android.ynmf.presentation.view.activities.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.view.adapters.HistoryAdapter;
import com.pelroria.android.ynmf.presentation.view.bean.AttenInfo;
import com.pelroria.android.ynmf.presentation.view.bean.DivPageInfo;
import com.pelroria.android.ynmf.presentation.view.flowlayout.FlowLayout;
import com.pelroria.android.ynmf.presentation.view.flowlayout.TagAdapter;
import com.pelroria.android.ynmf.presentation.view.flowlayout.TagFlowLayout;
import com.pelroria.android.ynmf.presentation.view.fragments.SearchResultFragment;
import com.pelroria.android.ynmf.util.CommonUtils;
import com.pelroria.android.ynmf.util.RequestUtils;
import com.pelroria.android.ynmf.util.SPUtils;
import com.pelroria.android.ynmf.util.ToasttUtil;
import com.pelroria.android.ynmf.util.UIUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends FlowFragmentActivity implements View.OnClickListener, TextView.OnEditorActionListener, AdapterView.OnItemClickListener, TextWatcher {

    private TextView mContent;
    private EditText mSearch;
    private TagFlowLayout mFlowLayout;
    private RelativeLayout mHistory;
    private ListView mHistoryLv;

    /**
     * History shown in the list, newest first; the same list backs mHisAdapter, so edits show up
     * after a notify.
     */
    private List<String> mHistoryCon;
    /**
     * Hot tag names backing mAdapter, filled by searchHttp.
     */
    private List<String> mRecommends;

    private TagAdapter<String> mAdapter;
    /**
     * Created only when stored history is non-empty on the path without a keyword; otherwise it
     * stays null, hence the null checks before notifying.
     */
    private HistoryAdapter mHisAdapter;

    /**
     * Parsed from the divPage object of the tag response when present.
     */
    private DivPageInfo mDivPageInfo;
    private String url;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        mContent = (TextView) findViewById(R.id.content);
        mSearch  = (EditText) findViewById(R.id.et_search);
        findViewById(R.id.cancle).setOnClickListener(this);
        mFlowLayout = (TagFlowLayout) findViewById(R.id.flowlayout);

        mHistory = (RelativeLayout) findViewById(R.id.rl_history);
        mHistoryLv = (ListView) findViewById(R.id.history);
        mSearch.setOnEditorActionListener(this);
        View footView = LayoutInflater.from(this).inflate(R.layout.search_history_foot, null);
        footView.findViewById(R.id.clear_history).setOnClickListener(this);
        // The footer holds the clear-history button and is added as non-selectable, so it does not
        // fire onItemClick and row positions match indexes in mHistoryCon.
        mHistoryLv.addFooterView(footView, null, false);
        mHistoryLv.setOnItemClickListener(this);
        // Watching text changes lets onTextChanged drop the results fragment when the box is
        // emptied.
        mSearch.addTextChangedListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void initData() {
        mRecommends = new ArrayList<String>();
        mHistoryCon = new ArrayList<String>();
        // When a keyword is passed in, the screen goes straight to results and skips loading hot
        // tags. The keyword goes in front of the stored history, which is saved again.
        String keyword = getIntent().getStringExtra("keyword");
        if (keyword != null) {
            // Reads the stored history string, or "" when nothing is stored, and splits it with
            // CommonUtils.getList.
            String stored = (String) SPUtils.get(this, "search_history", "");
            if (!TextUtils.isEmpty(stored)) {
                mHistoryCon.addAll(CommonUtils.getList(stored));
            }
            // No de-duplication and no limit here: searching the same word twice stores it twice.
            mHistoryCon.add(0, keyword.trim());
            SPUtils.put(this, "search_history", CommonUtils.getString(mHistoryCon));
            SearchResultFragment searchFragment = new SearchResultFragment();
            Bundle bundle = new Bundle();
            bundle.putString("search_content", keyword.trim());
            mSearch.setText(keyword);
            searchFragment.setArguments(bundle);
            addFragment(searchFragment);
        } else {
            // Hot tags are requested before mAdapter is created a few lines below; the response
            // handler appends to mRecommends and notifies mAdapter.
            searchHttp();
            String historyStr = (String) SPUtils.get(this, "search_history", "");
            List<String> list = CommonUtils.getList(historyStr);
            if (!CommonUtils.isEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    mHistoryCon.add(list.get(i));
                    // The size check runs after each add, so the loop stops once the tenth entry
                    // is in; for example 14 stored entries give 10 rows and drop the last 4, which
                    // are the oldest because new entries go in at index 0.
                    if (mHistoryCon.size() >= 10) {
                        break;
                    }
                }
                mHistoryLv.setVisibility(View.VISIBLE);
                mHistory.setVisibility(View.VISIBLE);
                mHisAdapter = new HistoryAdapter(this, mHistoryCon, R.layout.history_item);
                mHistoryLv.setAdapter(mHisAdapter);
            } else {
                // INVISIBLE keeps the space these views take in the layout, unlike GONE.
                mHistoryLv.setVisibility(View.INVISIBLE);
                mHistory.setVisibility(View.INVISIBLE);
            }
            mAdapter = new TagAdapter<String>(mRecommends) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    // Each tag is a TextView inflated from we_love_tv_item with the flow layout as
                    // parent but not attached, so it gets that parent's layout params and
                    // TagFlowLayout adds it itself.
                    TextView tv = (TextView) LayoutInflater.
                            from(SearchActivity.this).
                            inflate(R.layout.we_love_tv_item, mFlowLayout , false);
                    tv.setText(s);
                    return tv;
                }
            };
            mFlowLayout.setAdapter(mAdapter);
            mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {
                    // Only the first position in the selected set is used; the break ends the loop
                    // after one search.
                    Iterator<Integer> it = selectPosSet.iterator();
                    while (it.hasNext()) {
                        String content = mRecommends.get(it.next());
                        mSearch.setText(content);
                        SearchResultFragment searchFragment = new SearchResultFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("search_content", content);
                        searchFragment.setArguments(bundle);
                        addFragment(searchFragment);
                        // Tag searches also go to the front of the history and are saved at once.
                        mHistoryCon.add(0, content);
                        if (mHisAdapter != null) {
                            mHisAdapter.notifyDataSetChanged();
                        }
                        SPUtils.put(SearchActivity.this, "search_history", CommonUtils.getString(mHistoryCon));
                        break;
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle:
                finish();
                break;
            case R.id.clear_history:
                // Clearing removes the stored key and empties the shared list, so after the notify
                // the list shows only the footer.
                SPUtils.remove(this, "search_history");
                mHistoryCon.clear();
                mHisAdapter.notifyDataSetChanged();
                break;
        }
    }


    /**
     * Returning true consumes the search action, also when the box is empty; false leaves any
     * other action to its default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String search = mSearch.getText().toString();
            // The emptiness check uses the untrimmed text, so input of only spaces passes and is
            // searched and stored as an empty string.
            if (TextUtils.isEmpty(search)) {
                ToasttUtil.showToast(this, "请输入要搜索的内容");
               return true;
            }
            mHistoryCon.add(0, search.trim());
            if (mHisAdapter != null) {
                mHisAdapter.notifyDataSetChanged();
            }
            SPUtils.put(this, "search_history", CommonUtils.getString(mHistoryCon));
            SearchResultFragment searchFragment = new SearchResultFragment();
            Bundle bundle = new Bundle();
            bundle.putString("search_content", search.trim());
            searchFragment.setArguments(bundle);
            addFragment(searchFragment);
            return true;
        }
        return false;
    }

    /**
     * On a finger down it hides the soft keyboard when UIUtil.isShouldHideInput says the touch
     * calls for it, then dispatches normally. Other events go to the window first and fall back to
     * onTouchEvent, which matches the default Activity route for events that are not a down.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (UIUtil.isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        } else {
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            } else {
                return onTouchEvent(ev);
            }
        }
    }

    @Override
    protected int getFragmentContentId() {
        // Fragments added by addFragment go into the view with id container.
        return R.id.container;
    }

    /**
     * 热门标签
     */

    public void searchHttp() {
        HashMap<String, String> params = RequestUtils.getBaseParams(this);
        final String url = "https://appapi.community.example/?r=forum/tag/get_tag_list";

        PostFormBuilder builder = OkHttpUtils.post().url(url);
        PostFormBuilder postFormBuilder = builder.params(params);
        RequestCall requestCall = postFormBuilder.build();
        requestCall.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {

                Log.e("SendVerifyFragment12", "response " + response);
                JSONObject json = null;
                String result = response.toString();
                try {
                    json = new JSONObject(result);


                    int errcode = json.optInt("errcode");
                    String errmsg = json.optString("errmsg");
                    if (errcode == 0 && "ok".equals(errmsg)) {
                        JSONObject data = json.optJSONObject("data");
                        Log.e("SearchActivity+data", "data " + data);
                        if (data != null) {
                            JSONObject divPage = data.optJSONObject("divPage");
                            if (divPage != null) {
                                mDivPageInfo = new Gson().fromJson(divPage.toString(), DivPageInfo.class);
                            }
                            JSONArray jsonArray = data.optJSONArray("list");
                            Log.e("SearchActivity+list", "list " + jsonArray);
                            if (jsonArray != null) {
                                // Tags are appended straight into mRecommends, so a JSONException
                                // part way leaves the earlier ones in the list without a notify.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Object o = jsonArray.get(i);
                                    Gson gson = new Gson();
                                    AttenInfo attenInfo = gson.fromJson(o.toString(), AttenInfo.class);
                                    mRecommends.add(attenInfo.tag_name);
                                }
                                mAdapter.notifyDataChanged();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.e("SendVerifyFragment", result);
            }
        });

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchResultFragment searchFragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("search_content", mHistoryCon.get(position));
        mSearch.setText(mHistoryCon.get(position));
        searchFragment.setArguments(bundle);
        addFragment(searchFragment);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Emptying the box, by deleting or by setting empty text, calls removeFragment from the
        // base class.
        if (s != null) {
            if(s.length() < 1) {
                removeFragment();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
