/*
 * Lists the accounts followed by the user whose id arrives in the "user_id" extra, and opens a
 * detail screen for a tapped entry. initData picks the title by comparing that id with the
 * logged-in id, then requests page 1 of ten entries. For each entry received, relation sends a
 * second request asking whether the logged-in user follows that account, stores the answer on the
 * entry and refreshes the adapter. mList is shared by the adapter, the page callback that appends
 * to it, and onItemClick that reads from it. Neither onRefresh nor onNextPage sends a request, so
 * only that first page is ever loaded.
 */
package com.pelroria.android.ynmf.presentation.view.activities.user;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.model.dto.RecommendStarDto;
import com.pelroria.android.ynmf.presentation.view.RefreshLoadListView;
import com.pelroria.android.ynmf.presentation.view.activities.BaseOldActivity;
import com.pelroria.android.ynmf.presentation.view.adapters.AttentionAdapter;
import com.pelroria.android.ynmf.presentation.view.bean.DivPageInfo;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.util.Md5Token;
import com.pelroria.android.ynmf.util.RequestUtils;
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

//我的关注 ta的关注

public class MyAttentionActivity extends BaseOldActivity implements RefreshLoadListView.OnRefreshOrLoadListener, AdapterView.OnItemClickListener {
    private RefreshLoadListView mListView;
    private List<RecommendStarDto> mList;
    private AttentionAdapter mAttentionAdapter;
    /**
     * Holds the entry most recently parsed in picUserHttp. Each loop step also hands it to
     * relation, which keeps its own reference to that entry.
     */
    private RecommendStarDto attentionInfo;
    /**
     * Taken from the "user_id" extra. This is the viewed user's id, which is signed and sent as
     * user_base_id in place of the logged-in id.
     */
    private String user_base_id;
    /**
     * Never assigned here, so the timestamp and signature passed to picUserHttp are null. The
     * method signs with its own fresh timestamp instead.
     */
    private String timestamp;
    private String signature;
    private String passive_user_base_id;
    private ImageView iv_back;
    private TextView title_tv;
    private DivPageInfo mDivPageInfo;
    private String value;
    /**
     * Made visible when divPage reports a total below 1, and never hidden again in this class.
     */
    private RelativeLayout mEmptyView;
    private String passive_user_base_ids;
    private String target = "1";

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_master;
    }

    @Override
    protected void initView() {
        mListView = (RefreshLoadListView) findViewById(R.id.list_view);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        title_tv = (TextView) findViewById(R.id.tv_title);
        mEmptyView = (RelativeLayout) findViewById(R.id.rl_mail_null);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        value = getIntent().getStringExtra("type");
        user_base_id = getIntent().getStringExtra("user_id");
        // A null or empty id, or any id other than the login's, gives the "Ta" title. For example,
        // login id 42 with user_id "42" shows 我的关注.
        if (!TextUtils.isEmpty(user_base_id)
                && user_base_id.equals(Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id()))) {
            title_tv.setText("我的关注");
        } else {
            title_tv.setText("Ta关注的");
        }
        // Requests page 1 with page size 10 for the viewed user. Its callback uses mList and the
        // adapter, which are created just below.
        picUserHttp(user_base_id, target, "10", "1", timestamp, signature);
        iv_back.setImageResource(R.mipmap.title_back_white);
        title_tv.setTextColor(Color.rgb(0, 0, 0));
        mList = new ArrayList<>();
        mAttentionAdapter = new AttentionAdapter(this, mList, R.layout.master_recommend_item);
        mListView.setAdapter(mAttentionAdapter);
        mListView.setonRefreshListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyAttentionActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyAttentionActivity");
        MobclickAgent.onPause(this);
    }


    public void picUserHttp(String user_base_id, String target, String pagesize, String page, String timestamp, final String signature) {
        HashMap<String, String> parames = RequestUtils.getBaseParams(this);
        String timeStamp = Long.toString(System.currentTimeMillis());
        // The signature covers the viewed user's id rather than the logged-in one, matching the
        // user_base_id sent with it.
        String signature2 = Md5Token.signatureResult("https://appapi.app.example/?r=user/attention/get_attention_list", user_base_id, timeStamp);
        parames.put("user_base_id", user_base_id);
        parames.put("target", target);
        parames.put("pagesize", pagesize);
        parames.put("page", page);
        parames.put("timestamp", timeStamp);
        parames.put("signature", signature2);
        OkHttpUtils.post().url("https://appapi.app.example/?r=user/attention/get_attention_list").params(parames).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("SendVerifyFragment12", "response " + response);
                String s = response.toString();
                try {
                    JSONObject json = new JSONObject(s);
                    Log.e("SendVerifyFragment12", "json " + json);
                    final int errcode = json.optInt("errcode");
                    Log.e("SendVerifyFragment12", "json " + json);
                    String errmsg = json.optString("errmsg");
                    // Entries are used only when errcode is 0 and errmsg is exactly "ok".
                    // Otherwise the list and empty view stay unchanged.
                    if (errcode == 0 && "ok".equals(errmsg)) {
                        JSONObject jsonData = json.optJSONObject("data");
                        Log.e("SendVerifyFragment12", "data " + jsonData);
                        if (jsonData != null) {
                            JSONObject divPage = jsonData.optJSONObject("divPage");
                            if (divPage != null) {
                                mDivPageInfo = new Gson().fromJson(divPage.toString(), DivPageInfo.class);
                                // A total of 0 shows the empty view, but any list array in the
                                // same reply is still parsed and shown.
                                if (mDivPageInfo.total < 1) {
                                    mEmptyView.setVisibility(View.VISIBLE);
                                }
                            }
                            JSONArray jsonArray = jsonData.optJSONArray("list");
                            if (jsonArray != null) {
                                List<RecommendStarDto> data = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Object o = jsonArray.get(i);
                                    attentionInfo = new Gson().fromJson(o.toString(), RecommendStarDto.class);
                                    data.add(attentionInfo);
                                    // One relation request per entry, so a page of ten sends ten
                                    // more requests, and their replies can arrive in any order.
                                    relation(attentionInfo);
                                }
                                // Rows are added before any relation reply, so they first show
                                // whatever a_attention_b the list entry carried, then update as
                                // replies come in.
                                mList.addAll(data);
                                mAttentionAdapter.setList(mList);
                                mAttentionAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("SendVerifyFragment", s);
            }
        });
    }

    /**
     * Asks whether the logged-in user (a) follows info's user (b). It writes the answer onto that
     * same object, which is already in mList, so notifyDataSetChanged redraws its row. This
     * request is sent without a signature.
     */
    public void relation(final RecommendStarDto info) {
        HashMap<String, String> parames = RequestUtils.getBaseParams(this);
        final String user_base_id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        parames.put("user_base_id_a", user_base_id);
        parames.put("user_base_id_b", info.getUser_base_id());
        OkHttpUtils.post().url("https://appapi.app.example/?r=user/ucenter/get_relation").params(parames).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                String s = response.toString();
                try {
                    JSONObject json = new JSONObject(s);
                    Log.e("SendVerifyFragment", "json " + json);
                    final int errcode = json.optInt("errcode");
                    String errmsg = json.optString("errmsg");
                    if (errcode == 0 && "ok".equals(errmsg)) {
                        JSONObject jsonData = json.optJSONObject("data");
                        if (jsonData != null) {
                            // optString yields an empty string when the key is absent, and that
                            // replaces any value the entry had before.
                            info.setA_attention_b(jsonData.optString("a_attention_b"));
                            mAttentionAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("SendVerifyFragment", s);
            }
        });
    }

    @Override
    public void onRefresh(RefreshLoadListView refreshLoadListView) {
        // Only ends the refresh state. The list is neither cleared nor reloaded.
        mListView.onRefreshComplete();
    }

    @Override
    public void onNextPage(RefreshLoadListView refreshLoadListView) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(this, UserDetailActivity.class);
        // The list position is one ahead of the mList index, so position 1 opens mList.get(0).
        intent.putExtra("attention", mList.get(position - 1));
        intent.putExtra("type", "2");
        startActivity(intent);
    }
}
