/*
 * Lists the user's followed entries. On start it posts one signed request for page 1 of type 2
 * with ten items, parses the JSON reply into RecommendStarDto objects, appends them to mList and
 * refreshes AttenAdapter. A second, unsigned request fetches a random tip into the tv_request
 * text. Tapping a row opens UserDetailActivity with that entry, and pull-to-refresh only ends the
 * refresh indicator without reloading.
 */
package com.pelroria.android.ynmf.presentation.view.activities.user;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.model.dto.RecommendStarDto;
import com.pelroria.android.ynmf.presentation.model.dto.TipDataDto;
import com.pelroria.android.ynmf.presentation.view.RefreshLoadListView;
import com.pelroria.android.ynmf.presentation.view.activities.BaseOldActivity;
import com.pelroria.android.ynmf.presentation.view.adapters.AttenAdapter;
import com.pelroria.android.ynmf.presentation.view.bean.DivPageInfo;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.util.Md5Token;
import com.pelroria.android.ynmf.util.RequestUtils;
import com.pelroria.android.ynmf.util.ToastUtils;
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

public class AttentionActivity extends BaseOldActivity implements AdapterView.OnItemClickListener, RefreshLoadListView.OnRefreshOrLoadListener {

    private TextView title_tv;
    private ImageView iv_back;
    private RefreshLoadListView mListView;
    private TextView mRequest;
    /**
     * timestamp, user_base_id and signature are never assigned here; userForHttp builds its own
     * values for each request.
     */
    private String timestamp;
    private String user_base_id;
    private String signature;
    private String url;
    private List<RecommendStarDto> mList;
    private AttenAdapter mAttentionAdapter;
    /**
     * Paging info from the reply's divPage object, replaced whenever a reply carries one.
     */
    private DivPageInfo mDivPageInfo;
    /**
     * Holds the last entry parsed from the reply's list, reused as the loop's temporary.
     */
    private RecommendStarDto mAttentionInfo;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_praise;
    }

    @Override
    protected void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        title_tv = (TextView) findViewById(R.id.title_tv);
        mListView = (RefreshLoadListView) findViewById(R.id.list_view);
        mRequest = (TextView) findViewById(R.id.tv_request);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AttentionActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AttentionActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initData() {
        // The reply handler adds to mList and the adapter, which are assigned a few lines below;
        // it relies on the reply being delivered after initData returns.
        userForHttp(user_base_id, "2", "10", "1", timestamp, signature);
        requestTip();
        title_tv.setText("关注");
        title_tv.setTextColor(getResources().getColor(R.color.deep_black));
        iv_back.setImageResource(R.mipmap.title_back_white);
        mList = new ArrayList<>();
        mAttentionAdapter = new AttenAdapter(this, mList, R.layout.master_mail_item);
        mListView.setAdapter(mAttentionAdapter);
        mListView.setonRefreshListener(this);
        mListView.setOnItemClickListener(this);
    }


    /**
     * Only types, pagesize and page are used as given; the user_base_id, timestamp and signature
     * arguments are overwritten with the logged-in user's id, the current time in milliseconds and
     * a fresh Md5Token signature, so callers may pass null.
     */
    private void userForHttp(String user_base_id, String types, String pagesize, String page, String timestamp, String signature) {

        HashMap<String, String> params = RequestUtils.getBaseParams(this);
        timestamp = Long.toString(System.currentTimeMillis());
        user_base_id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        // The signature is computed from the same URL, id and timestamp that are sent, so changing
        // one of them means changing it in both places.
        signature = Md5Token.signatureResult("https://appapi.example/?r=user/message/msg_normal", user_base_id, timestamp);
        params.put("user_base_id", user_base_id);
        params.put("types", types);
        params.put("pagesize", pagesize);
        params.put("page", page);
        params.put("timestamp", timestamp);
        params.put("signature", signature);

        OkHttpUtils
                .post()
                .url("https://appapi.example/?r=user/message/msg_normal")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Log.e("SendVerifyFragment12", "response " + response);
                        String string = response.toString();
                        try {
                            JSONObject json = new JSONObject(string);
                            Log.e("SendVerifyFragment12", "json " + json);
                            int errcode = json.optInt("errcode");

                            Log.e("SendVerifyFragment12", "json " + json);

                            String errmsg = json.optString("errmsg");

                            // A reply counts as success only when errcode is 0 and errmsg is
                            // exactly "ok"; optInt gives 0 for a missing errcode, so errmsg
                            // decides then. Any other reply is dropped with no message.
                            if (errcode == 0 && "ok".equals(errmsg)) {
                                JSONObject data = json.optJSONObject("data");

                                Log.e("SendVerifyFragment12", "data " + data);

                                if (data != null) {

                                    JSONObject divPage = data.optJSONObject("divPage");

                                    if (divPage != null) {
                                        mDivPageInfo = new Gson().fromJson(divPage.toString(), DivPageInfo.class);
                                    }

                                    JSONArray list = data.optJSONArray("list");

                                    if (list != null) {

                                        List<RecommendStarDto> datas = new ArrayList<>();
                                        for (int i = 0; i < list.length(); i++) {
                                            mAttentionInfo = new Gson().fromJson(list.get(i).toString(), RecommendStarDto.class);
                                            datas.add(mAttentionInfo);
                                        }
                                        // New entries are appended after whatever mList already
                                        // holds, never replacing it.
                                        mList.addAll(datas);
                                        mAttentionAdapter.setList(mList);
                                        mAttentionAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only printed; the list stays as it was and the
                            // final log line still runs.
                            e.printStackTrace();
                        }
                        Log.e("SendVerifyFragment", string);
                    }
                });
    }

    /**
     * Posts without the base params or a signature, and maps the whole reply onto TipDataDto. With
     * errcode 0 and non-null data the tip text goes into mRequest; any non-zero errcode shows
     * errmsg as a toast. Network errors are ignored.
     */
    public void requestTip() {

        OkHttpUtils
                .post()
                .url("https://appapi.example/?r=user/ucenter/get_randtip")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        com.pelroria.android.ynmf.util.Log.e("BaseActivity", response.toString());
                        TipDataDto tipDataDto = new Gson().fromJson(response, TipDataDto.class);
                        if (tipDataDto.getErrcode() == 0) {
                            if (tipDataDto.getData() != null) {
                                mRequest.setText(tipDataDto.getData().getContent());
                            }
                        } else {
                            ToastUtils.show(AttentionActivity.this, tipDataDto.getErrmsg());
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(this, UserDetailActivity.class);
        // position is one ahead of the mList index, so row 1 opens mList.get(0); the whole entry
        // goes in the attention extra together with type 2.
        intent.putExtra("attention", mList.get(position - 1));
        intent.putExtra("type", "2");
        startActivity(intent);
    }

    @Override
    public void onRefresh(RefreshLoadListView listView) {
        // Stops the refresh indicator at once; no request is made and mList is left unchanged.
        mListView.onRefreshComplete();
    }

    @Override
    public void onNextPage(RefreshLoadListView listView) {

    }
}
