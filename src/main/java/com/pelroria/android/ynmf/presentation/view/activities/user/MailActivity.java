/*
 * Runs the logged-in user's message screen, which has a summary header, a random tip line and a
 * paged list of normal messages. initView binds the views and click targets. initData then starts
 * three independent requests: the header (mailHttp), the tip (requestTip) and the first message
 * page (messageHttp). Their callbacks update views, and the message callback also updates the
 * shared mList and mDivPageInfo. Each signed request builds its id, timestamp and signature from
 * the current login at call time, so the matching fields never shape a request. Reaching the list
 * end calls onNextPage, which loads more only while mDivPageInfo reports pages left, and the bin
 * icon posts a clear request.
 */
package com.pelroria.android.ynmf.presentation.view.activities.user;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.model.dto.TipDataDto;
import com.pelroria.android.ynmf.presentation.view.RefreshLoadListView;
import com.pelroria.android.ynmf.presentation.view.activities.BaseOldActivity;
import com.pelroria.android.ynmf.presentation.view.adapters.MessageAdapter;
import com.pelroria.android.ynmf.presentation.view.bean.DivPageInfo;
import com.pelroria.android.ynmf.presentation.view.bean.MailInfo;
import com.pelroria.android.ynmf.presentation.view.bean.MessageInfo;
import com.pelroria.android.ynmf.presentation.view.bean.UserInfo;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.util.Md5Token;
import com.pelroria.android.ynmf.util.RequestUtils;
import com.pelroria.android.ynmf.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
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

/**
 * 消息
 */
public class MailActivity extends BaseOldActivity implements View.OnClickListener, RefreshLoadListView.OnRefreshOrLoadListener {
    /**
     * Shown or hidden together with mAltogether in mailHttp's callback, depending on whether a
     * summary came back.
     */
    private LinearLayout mEnd;
    /**
     * Never assigned in this class, so these three stay null. The request methods read the id from
     * GlobalContext's login and make their own timestamp and signature.
     */
    private String user_base_id;
    private String timestamp;
    private String signature;
    /**
     * First element of the summary data array. Its types value picks which row gets its text and
     * is made visible: praise for "1", follow for "2".
     */
    private MailInfo mMailInfo;
    private RefreshLoadListView mListView;
    /**
     * Backing list shared with mMessageAdapter. messageHttp appends each page to it and nothing
     * here clears it, so pages pile up in the order they arrive.
     */
    private List<MessageInfo> mList;
    private MessageInfo mMessageInfo;
    private UserInfo mUserInfo;
    private MessageAdapter mMessageAdapter;
    private RelativeLayout mEmptyView;
    private LinearLayout mAltogether;
    private SimpleDraweeView mHeadImg;
    private TextView mName;
    private TextView mNameTime;
    private SimpleDraweeView view;
    private SimpleDraweeView mView;
    private TextView mTip;
    private TextView mNamePraise;
    private TextView mAboutName;
    /**
     * Paging state from the latest message reply, null until the first divPage arrives.
     * messageHttp reads it to choose the page number and onNextPage reads it to decide whether to
     * load at all.
     */
    private DivPageInfo mDivPageInfo;
    private String types;
    private ImageView iv_back;
    private TextView title_tv;
    private ImageView iv_more;
    private RelativeLayout rl_zan;
    private RelativeLayout rl_guan;
    private TextView atName;
    private TextView mInformContent;
    private TextView aiTime;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_mail;
    }

    @Override
    protected void initView() {
        // Registered by id before iv_back is bound. The same view is looked up again below so its
        // image can be set in initData.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEnd = (LinearLayout) findViewById(R.id.rl_end);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        title_tv = (TextView) findViewById(R.id.title_tv);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        rl_guan = (RelativeLayout) findViewById(R.id.rl_guan);
        mEmptyView = (RelativeLayout) findViewById(R.id.rl_mail_null);
        mAltogether = (LinearLayout) findViewById(R.id.ll_altogether);
        rl_zan = (RelativeLayout) findViewById(R.id.rl_zan);
        mNamePraise = (TextView) findViewById(R.id.tv_name_jk);
        mAboutName = (TextView) findViewById(R.id.tv_about_name_jk);
        mHeadImg = (SimpleDraweeView) findViewById(R.id.head_img);
        mName = (TextView) findViewById(R.id.tv_name);
        mNameTime = (TextView) findViewById(R.id.tv_name_time);
        view = (SimpleDraweeView) findViewById(R.id.iv_view);
        mView = (SimpleDraweeView) findViewById(R.id.iv_view_t);
        mTip = (TextView) findViewById(R.id.tv_item);
        mListView = (RefreshLoadListView) findViewById(R.id.list_view);

        // Only these three views use this activity as their listener, and onClick tells them apart
        // by id.
        rl_zan.setOnClickListener(this);
        rl_guan.setOnClickListener(this);
        iv_more.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here and page end in onPause use the same name, so the analytics library can
        // time each visit to this screen.
        MobclickAgent.onPageStart("MailActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must match the name passed to onPageStart in onResume, or the visit timed there is not
        // closed.
        MobclickAgent.onPageEnd("MailActivity");
        MobclickAgent.onPause(this);
    }


    @Override
    protected void initData() {
        // Both requests only touch views bound in initView, so they can start before mList and the
        // adapter exist. messageHttp appends to mList, so it runs after mList is created below.
        mailHttp(user_base_id, timestamp, signature);
        requestTip();
        title_tv.setText("消息");
        title_tv.setTextColor(getResources().getColor(R.color.deep_black));
        iv_back.setImageResource(R.mipmap.title_back_white);
        iv_more.setImageResource(R.mipmap.mail_waste);
        mList = new ArrayList<>();
        // The adapter is built on mList itself, so rows appended later by messageHttp appear after
        // notifyDataSetChanged.
        mMessageAdapter = new MessageAdapter(this, mList, R.layout.item_message_layout);
        mListView.setAdapter(mMessageAdapter);
        mListView.setonRefreshListener(this);
        // onRefresh sends nothing, so this is the only call that starts the list, and onNextPage
        // continues it page by page.
        messageHttp(user_base_id, timestamp, "1", signature);
    }

    /**
     * The bin icon clears the messages; the praise and follow rows open their lists.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_more:
                // Only posts the clear request, and its reply is just logged. The header and list
                // already on screen keep their content.
                cleanHttp(user_base_id, timestamp, signature);
                break;
            case R.id.rl_zan:
                startActivity(new Intent(this, PraiseActivity.class));
                break;
            case R.id.rl_guan:
                startActivity(new Intent(this, AttentionActivity.class));
                break;
        }
    }


    /**
     * Loads one page of normal messages and appends it to mList. The user_base_id, timestamp and
     * signature arguments are not read. The id comes from the current login and the timestamp is
     * taken now, so each call is signed afresh. types is always "1"; the page asked for follows the
     * last divPage.
     */
    public void messageHttp(String user_base_id, String timestamp, String types, final String signature) {
        HashMap<String, String> parames = RequestUtils.getBaseParams(this);
        String user_base_id2 = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        String timeStamp = Long.toString(System.currentTimeMillis());
        // Computed from the endpoint, the id and this call's millisecond timestamp, so each call
        // carries a signature built for that moment.
        String signature2 = Md5Token.signatureResult("https://appapi.app.example/?r=user/message/msg_normal", user_base_id2, timeStamp);
        parames.put("user_base_id", user_base_id2);
        parames.put("timestamp", timeStamp);
        parames.put("signature", signature2);
        parames.put("types", types);
        // The page after the last one loaded: 1 before any divPage has arrived.
        parames.put("page", mDivPageInfo == null ? "1" : Integer.toString(mDivPageInfo.pageCurrent + 1));
        // If this request fails, mList and mDivPageInfo stay as they were, so a later onNextPage
        // asks for the same page again.
        OkHttpUtils.post().url("https://appapi.app.example/?r=user/message/msg_normal").params(parames).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("SendVerifyFragment12", "response " + response);
                String s = response.toString();
                try {
                    JSONObject json = new JSONObject(s);
                    Log.e("返回值", "response " + json);
                    final int errcode = json.optInt("errcode");
                    String errmsg = json.optString("errmsg");
                    // A reply counts only when errcode is 0 and errmsg is exactly "ok". Any other
                    // reply changes nothing on screen.
                    if (errcode == 0 && "ok".equals(errmsg)) {
                        JSONObject jsonData = json.optJSONObject("data");
                        if (jsonData != null) {
                            JSONObject divPage = jsonData.optJSONObject("divPage");
                            if (divPage != null) {
                                // Replaced by every reply, so pageCurrent matches the page just
                                // received. For example, once page 2 arrives the next call asks
                                // for page 3.
                                mDivPageInfo = new Gson().fromJson(divPage.toString(), DivPageInfo.class);
                            }
                            JSONArray list = jsonData.optJSONArray("list");
                            if (list != null) {
                                // Entries go into a temporary list first, so mList grows once per
                                // page. A JSONException partway through adds none of this page,
                                // and an empty list array still refreshes the adapter but adds
                                // nothing.
                                List<MessageInfo> data = new ArrayList<>();
                                for (int i = 0; i < list.length(); i++) {
                                    MessageInfo info = new Gson().fromJson(list.get(i).toString(), MessageInfo.class);
                                    data.add(info);
                                }
                                mList.addAll(data);
                                mMessageAdapter.setList(mList);
                                mMessageAdapter.notifyDataSetChanged();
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
     * Fetches one random tip line for mTip. It sends no parameters and no signature, and touches
     * no state shared with the other requests.
     */
    public void requestTip() {
        OkHttpUtils.post().url("https://appapi.app.example/?r=user/ucenter/get_randtip").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                com.pelroria.android.ynmf.util.Log.e("BaseActivity", response.toString());
                // The whole reply maps straight onto TipDataDto. A nonzero errcode shows the
                // server's errmsg as a toast, while errcode 0 with no data leaves the tip text as
                // it was.
                final TipDataDto tipDataDto = new Gson().fromJson(response, TipDataDto.class);
                if (tipDataDto.getErrcode() == 0) {
                    if (tipDataDto.getData() != null) {
                        mTip.setText(tipDataDto.getData().getContent());
                    }
                } else {
                    ToastUtils.show(MailActivity.this, tipDataDto.getErrmsg());
                }
            }
        });
    }


    /**
     * Fetches the summary header. As in messageHttp, the arguments are not read.
     */
    public void mailHttp(String user_base_id, String timestamp, String signature) {
        HashMap<String, String> parames = RequestUtils.getBaseParams(this);
        String timeStamp = Long.toString(System.currentTimeMillis());
        String id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        String signature2 = Md5Token.signatureResult("https://appapi.app.example/?r=user/message/msg_top2", id, timeStamp);
        parames.put("user_base_id", id);
        parames.put("timestamp", timeStamp);
        parames.put("signature", signature2);
        OkHttpUtils.post().url("https://appapi.app.example/?r=user/message/msg_top2").params(parames).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("SendVerifyFragment", "response " + response);
                String s = response.toString();
                try {
                    JSONObject json = new JSONObject(s);
                    Log.e("SendVerifyFragment", "json " + json);
                    final int errcode = json.optInt("errcode");
                    String errmsg = json.optString("errmsg");
                    // Same acceptance rule as messageHttp: errcode 0 and errmsg exactly "ok".
                    if (errcode == 0 && "ok".equals(errmsg)) {
                        JSONArray data = json.optJSONArray("data");
                        Log.e("返回数据", "data " + data);
                        if (data != null) {
                            // Only the first element is read. An empty array makes get(0) throw
                            // JSONException, which the catch below absorbs, so every view stays as
                            // it was.
                            mMailInfo = new Gson().fromJson(data.get(0).toString(), MailInfo.class);
                            mEmptyView.setVisibility(View.GONE);
                            if (mMailInfo == null) {
                                mEnd.setVisibility(View.GONE);
                                mAltogether.setVisibility(View.GONE);
                            } else {
                                mAltogether.setVisibility(View.VISIBLE);
                                mEnd.setVisibility(View.VISIBLE);
                                // types "1" fills and shows the praise row, "2" the follow row.
                                // Any other value leaves both rows untouched, while mEnd and
                                // mAltogether are still shown.
                                if (mMailInfo.types.equals("1")) {
                                    mNamePraise.setText(mMailInfo.text);
                                    rl_zan.setVisibility(View.VISIBLE);
                                }
                                if (mMailInfo.types.equals("2")) {
                                    mAboutName.setText(mMailInfo.text);
                                    rl_guan.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // A reply without a data array counts as having no messages: the empty
                            // view replaces both summary sections.
                            mEmptyView.setVisibility(View.VISIBLE);
                            mEnd.setVisibility(View.GONE);
                            mAltogether.setVisibility(View.GONE);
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
     * Signed the same way as the other calls, from the login id and a fresh timestamp. The reply
     * is only logged and no view or list is changed.
     */
    public void cleanHttp(String user_base_id, String timestamp, String signature) {
        HashMap<String, String> parames = RequestUtils.getBaseParams(this);
        String timeStamp = Long.toString(System.currentTimeMillis());
        String id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        String signature3 = Md5Token.signatureResult("https://appapi.app.example/?r=user/message/clearmessage", id, timeStamp);
        parames.put("user_base_id", id);
        parames.put("timestamp", timeStamp);
        parames.put("signature", signature3);
        OkHttpUtils.post().url("https://appapi.app.example/?r=user/message/clearmessage").params(parames).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                String s = response.toString();
                Log.e("SendVerifyFragment", s);
            }
        });
    }

    @Override
    public void onRefresh(RefreshLoadListView refreshLoadListView) {
        // Pull-to-refresh only ends the refresh state. No request is sent and mList keeps
        // everything already loaded.
        mListView.onRefreshComplete();
    }

    @Override
    public void onNextPage(RefreshLoadListView refreshLoadListView) {
        // Nothing is requested before the first divPage arrives. Example: pageCurrent 2 of
        // pageTotal 3 asks for page 3, while 3 of 3 sends nothing.
        if (mDivPageInfo != null) {
            if (mDivPageInfo.pageCurrent < mDivPageInfo.pageTotal) {
                messageHttp(user_base_id, timestamp, "1", signature);
            }
        }
    }
}
