/*
 * Shows the signed-in user's like messages in a list, together with a random tip line. initData
 * starts a signed POST for the first page of ten messages and a second POST for a tip, then sets
 * up the title bar and an empty adapter over mList. Both requests answer asynchronously. The
 * message response parses each list entry with Gson into MessageInfo, appends the entries to mList
 * and refreshes the adapter. The tip response writes its content into the tv_request text view,
 * and Umeng page tracking brackets each visible period through onResume and onPause.
 */
package com.pelroria.android.ynmf.presentation.view.activities.user;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.model.dto.TipDataDto;
import com.pelroria.android.ynmf.presentation.view.RefreshLoadListView;
import com.pelroria.android.ynmf.presentation.view.activities.BaseOldActivity;
import com.pelroria.android.ynmf.presentation.view.adapters.MessagePraAdapter;
import com.pelroria.android.ynmf.presentation.view.bean.DivPageInfo;
import com.pelroria.android.ynmf.presentation.view.bean.MessageInfo;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.util.Md5Token;
import com.pelroria.android.ynmf.util.RequestUtils;
import com.pelroria.android.ynmf.util.ToastUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PraiseActivity extends BaseOldActivity implements RefreshLoadListView.OnRefreshOrLoadListener{
    private String user_base_id;
    /**
     * Paging info from the divPage object of a message response; it stays null until a response
     * carries one.
     */
    private DivPageInfo mDivPageInfo;
    private String timestamp;
    private String signature;
    /**
     * Backing list shared with mMessagePraAdapter; responses append to it and never replace it, so
     * entries accumulate across responses.
     */
    private List<MessageInfo> mList;
    /**
     * Holds the last MessageInfo parsed in the response loop.
     */
    private MessageInfo messageInfo;
    private MessagePraAdapter mMessagePraAdapter;
    private RefreshLoadListView mListView;
    private ImageView iv_back;
    private TextView title_tv;
    private TextView mRequest;
    /**
     * Set by userForHttp to the endpoint address, which is also part of the signed data.
     */
    private String url;
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_praise;
    }

    @Override
    protected void initView() {
        mListView = (RefreshLoadListView) findViewById(R.id.list_view);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        title_tv = (TextView) findViewById(R.id.title_tv);
        mRequest = (TextView) findViewById(R.id.tv_request);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {  //返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PraiseActivity");
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PraiseActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initData() {
        // Requests page 1 with a page size of 10. userForHttp takes the user id from the login and
        // builds its own timestamp and signature, so the values passed for those three are not
        // what gets sent.
        userForHttp(user_base_id,"10","1",timestamp,signature);
        requestTip();
        title_tv.setText("点赞");
        title_tv.setTextColor(getResources().getColor(R.color.deep_black));
        iv_back.setImageResource(R.mipmap.title_back_white);
        mList = new ArrayList<>();
        mMessagePraAdapter = new MessagePraAdapter(this,mList,R.layout.praise_item);
        mListView.setAdapter(mMessagePraAdapter);
    }

    /**
     * Posts the base parameters plus user id, paging and a signature to the normal-message
     * endpoint, and appends the parsed messages to mList; for example pagesize "10" and page "1"
     * ask for the first ten messages.
     */
    private void userForHttp(String user_base_id, final String pagesize, final String page, String timestamp, String signature) {
        HashMap<String, String> params = RequestUtils.getBaseParams(this);
        url = "https://appapi.community.example/?r=user/message/msg_normal";
        // Milliseconds since the epoch as a decimal string; the same string goes into both the
        // signature and the timestamp field.
        String timeStamp = Long.toString(System.currentTimeMillis());
        // The id comes from the logged-in user held by GlobalContext, whatever the caller passed.
        user_base_id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        // Signature over the URL, user id and timestamp; it must be computed from exactly the
        // values put into the form below.
        String signatureResult =  Md5Token.signatureResult(url,user_base_id,timeStamp);
        params.put("user_base_id", user_base_id);
        params.put("pagesize", pagesize);
        params.put("page", page);
        params.put("timestamp", timeStamp);
        params.put("signature", signatureResult);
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
                    Log.e("SendVerifyFragment12", "json " + json);
                    int errcode = json.optInt("errcode");
                    Log.e("SendVerifyFragment12", "json " + json);
                    String errmsg = json.optString("errmsg");
                    // Data is used only when errcode is 0 and errmsg is exactly "ok"; any other
                    // answer leaves the list unchanged.
                    if (errcode == 0 && "ok".equals(errmsg)) {
                        JSONObject data = json.optJSONObject("data");
                        Log.e("SendVerifyFragment12","data "  + data);
                        if (data != null){
                            JSONObject divPage = data.optJSONObject("divPage");
                            if (divPage != null) {
                                // divPage is optional; without it mDivPageInfo keeps its previous
                                // value.
                                mDivPageInfo = new Gson().fromJson(divPage.toString(), DivPageInfo.class);
                            }
                            JSONArray jsonArray = data.optJSONArray("list");
                            if (jsonArray != null) {
                                // Entries are collected in a separate list first, so if get throws
                                // a JSONException part way the catch is reached and mList is left
                                // untouched.
                                List<MessageInfo> datas = new ArrayList<>();
                                for (int i = 0;i<jsonArray.length();i++) {
                                    Object o = jsonArray.get(i);
                                    Gson gson = new Gson();
                                    messageInfo = gson.fromJson(o.toString(), MessageInfo.class);
                                    datas.add(messageInfo);
                                }
                                mList.addAll(datas);
                                // setList hands the same mList back to the adapter, and
                                // notifyDataSetChanged then redraws the rows.
                                mMessagePraAdapter.setList(mList);
                                mMessagePraAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON only prints a stack trace; the screen shows no error.
                    e.printStackTrace();
                }
                Log.e("SendVerifyFragment", result);

            }
        });
    }

    /**
     * 请求随机提示语并显示
     */
    public void requestTip() {
        OkHttpUtils.post().url("https://appapi.community.example/?r=user/ucenter/get_randtip")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        com.pelroria.android.ynmf.util.Log.e("BaseActivity",response.toString());
                        // Gson maps the whole body into TipDataDto; only errcode, data.content and
                        // errmsg are read from it.
                        TipDataDto tipDataDto = new Gson().fromJson(response, TipDataDto.class);
                        if (tipDataDto.getErrcode() == 0) {
                            if (tipDataDto.getData() != null) {
                                mRequest.setText(tipDataDto.getData().getContent());
                            }
                        } else {
                            ToastUtils.show(PraiseActivity.this,tipDataDto.getErrmsg());
                        }
                    }

                });
    }

    @Override
    public void onRefresh(RefreshLoadListView listView) {
        // A pull to refresh only ends the refresh state; no request is made, so the list keeps its
        // current entries.
        mListView.onRefreshComplete();

    }

    @Override
    public void onNextPage(RefreshLoadListView listView) {

    }
}
