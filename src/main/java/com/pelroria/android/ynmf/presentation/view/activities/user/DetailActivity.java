/*
 * Lists the signed-in user's wallet transactions. As hooks of BaseOldActivity, initView binds the
 * views and the back button, and initData sets the title, requests the first page of records
 * through DetailHttp and attaches an empty adapter. DetailHttp posts a signed, paged request. A
 * successful reply can show the empty-state view from the paging totals, and it appends each
 * returned record to mList, the list the adapter displays.
 */
package com.pelroria.android.ynmf.presentation.view.activities.user;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.view.RefreshLoadListView;
import com.pelroria.android.ynmf.presentation.view.activities.BaseOldActivity;
import com.pelroria.android.ynmf.presentation.view.adapters.WalletAdapter;
import com.pelroria.android.ynmf.presentation.view.bean.DivPageInfo;
import com.pelroria.android.ynmf.presentation.view.bean.WalletInfo;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.util.Md5Token;
import com.pelroria.android.ynmf.util.RequestUtils;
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
 * 钱包交易明细
 */
public class DetailActivity extends BaseOldActivity {

    private String signature;
    private String timestamp;
    private ImageView back;
    private TextView tv;

    private RefreshLoadListView mListView;
    private TextView mFundChange;
    private TextView mTime;
    private TextView mMoney;
    private String url;
    private DivPageInfo mDivPageInfo;
    private List<WalletInfo> mList;
    private WalletAdapter mWalletAdapter;
    /**
     * Passed to DetailHttp but never assigned in this class; DetailHttp takes the user id from the
     * global login instead.
     */
    private String User_base_id;
    //无记录时显示的图片
    private RelativeLayout mEmptyView;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_mywallet_detail;
    }

    @Override
    protected void initView() {


        back = (ImageView) findViewById(R.id.iv_back);
        tv = (TextView) findViewById(R.id.title_tv);

        mListView = (RefreshLoadListView) findViewById(R.id.lv_comment);
        mFundChange = (TextView) findViewById(R.id.tv_fund_change);
        mTime = (TextView) findViewById(R.id.tv_time);
        mMoney = (TextView) findViewById(R.id.tv_money);
        mEmptyView = (RelativeLayout) findViewById(R.id.rl_pic_nul);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    protected void initData() {
        back.setImageResource(R.mipmap.title_back_white);
        tv.setText("交易明细");
        tv.setTextColor(Color.rgb(0, 0, 0));
        // Asks for page "1" with 10 records per page; the reply appends to mList and uses
        // mWalletAdapter, both created on the following lines.
        DetailHttp(User_base_id, "10", "1", timestamp, signature);
        mList = new ArrayList<>();
        mWalletAdapter = new WalletAdapter(this, mList, R.layout.derail_item);
        mListView.setAdapter(mWalletAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DetailActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DetailActivity");
        MobclickAgent.onPause(this);
    }

    public void DetailHttp(String user_base_id, String pagesize, String page, String timestamp, String signature) {
        HashMap<String, String> params = RequestUtils.getBaseParams(this);
        // Stored in the url field and used for both the signature and the post target, so within
        // this call the two always match.
        url = "https://appapi.shop.example/?r=user/wallet/get_wallet_running";
        String Timestamp = Long.toString(System.currentTimeMillis());
        String user_base_id1 = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        // Signed over url, the login's user id and the millisecond timestamp; the user_base_id,
        // timestamp and signature arguments are not read.
        String signatures = Md5Token.signatureResult(url, user_base_id1, Timestamp);
        params.put("user_base_id", user_base_id1);
        params.put("pagesize", pagesize);
        params.put("page", page);
        params.put("timestamp", Timestamp);
        params.put("signature", signatures);
        PostFormBuilder builder = OkHttpUtils.post().url(url);

        builder.params(params).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int id) {
                Log.e("SendVerifyFragment12", "response " + s);
                String json = s.toString();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(json);
                    Log.e("服务器 返回", "response " + jsonObject);
                    int errcode = jsonObject.optInt("errcode");
                    String errmsg = jsonObject.optString("errmsg");
                    Log.e("服务器 返回", "response " + jsonObject);

                    if (errcode == 0 && "ok".equals(errmsg)) {
                        JSONObject jsonData = jsonObject.optJSONObject("data");
                        if (jsonData == null) {
                        } else {
                            JSONObject divPage = null;
                            divPage = jsonData.optJSONObject("divPage");
                            if (divPage == null) {
                            } else {
                                mDivPageInfo = new Gson().fromJson(divPage.toString(), DivPageInfo.class);
                                Log.e("服务器 返回", "response " + jsonObject);
                                // With a total of 0 the empty-state view is shown; nothing here
                                // hides it again, and when divPage is missing the view keeps its
                                // layout visibility.
                                if (mDivPageInfo.total < 1) {
                                    mEmptyView.setVisibility(View.VISIBLE);
                                }
                            }

                            JSONArray jsonArray = null;
                            jsonArray = jsonData.optJSONArray("list");
                            Log.e("服务器 返回", "response " + jsonArray);

                            if (jsonArray == null) {
                            } else {
                                List<WalletInfo> list = new ArrayList<>();
                                // Each array element is turned back into text and parsed with Gson
                                // into a WalletInfo, keeping the order of the reply; a full page
                                // of 10 records yields 10 objects.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    WalletInfo walletInfo = new Gson().fromJson(jsonArray.get(i).toString(), WalletInfo.class);
                                    list.add(walletInfo);
                                }
                                // New records are appended to mList, so a later page would extend
                                // the list rather than replace it; setList hands the adapter that
                                // same list before the refresh.
                                mList.addAll(list);
                                mWalletAdapter.setList(mList);
                                mWalletAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is only logged; the list and views are left
                    // as they were.
                    e.printStackTrace();
                }
                Log.e("SendVerifyFragment", s);
            }
        });
    }
}
