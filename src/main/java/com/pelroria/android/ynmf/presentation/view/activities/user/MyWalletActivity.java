/*
 * Shows the logged-in user's wallet amounts (yesterday, history and remaining) and links to a
 * details screen and a web income page. initView binds the views and computes a timestamp and an
 * Md5Token signature for the wallet endpoint once. initData then passes them to mywallet, which
 * posts a form and fills the three text views from the JSON reply. Analytics page tracking
 * brackets onResume and onPause.
 */
package com.pelroria.android.ynmf.presentation.view.activities.user;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.view.activities.BaseOldActivity;
import com.pelroria.android.ynmf.presentation.view.bean.MyWalletInfo;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.util.ActivityJumpUtils;
import com.pelroria.android.ynmf.util.Md5Token;
import com.pelroria.android.ynmf.util.RequestUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseOldActivity implements View.OnClickListener {
    private LinearLayout ll_mx;
    private ImageView iv_back, query;
    private TextView title_tv, tv_money, tv_ls_money, tv_money_ye;
    /**
     * Filled once in initView and reused by initData, so the signed request carries the timestamp
     * taken when the screen was built.
     */
    private String url, timestamp, signature, User_base_id;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void initView() {
        ll_mx = (LinearLayout) findViewById(R.id.ll_mx);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        query = (ImageView) findViewById(R.id.iv_query);
        title_tv = (TextView) findViewById(R.id.title_tv);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_ls_money = (TextView) findViewById(R.id.tv_ls_money);
        tv_money_ye = (TextView) findViewById(R.id.tv_money_ye);
        url = "https://api.app.example/?r=user/wallet/get_wallet_info";
        timestamp = Long.toString(System.currentTimeMillis());
        User_base_id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        // Signed over the same URL, user id and timestamp that mywallet sends alongside it, so
        // changing any of those values here means computing the signature again.
        signature = Md5Token.signatureResult(url, User_base_id, timestamp);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ll_mx.setOnClickListener(this);
        query.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyWalletActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyWalletActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initData() {
        mywallet(User_base_id, timestamp, signature);
    }

    @Override
    public void onClick(View v) {
        // Only the details row and the query icon are routed here; the back icon has its own
        // listener set in initView.
        switch (v.getId()) {
            case R.id.ll_mx:
                Intent intent = new Intent();
                intent.setClass(MyWalletActivity.this, DetailActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_query:
                ActivityJumpUtils.startWebWalletActivity(this, "http://m.app.example/?r=m/user/income");
                break;
        }
    }


    public void mywallet(String user_base_id, String timestamp, String signature) {
        // Starts from the shared base parameters from RequestUtils and adds the user id, timestamp
        // and signature; the user id comes from the field set in initView.
        HashMap<String, String> params = RequestUtils.getBaseParams(this);
        params.put("user_base_id", User_base_id);
        params.put("timestamp", timestamp);
        params.put("signature", signature);
        PostFormBuilder formBuilder = OkHttpUtils
                .post()
                .url(url);
        formBuilder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("SendVerifyFragment", "response " + response);
                String s = response.toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    Log.e("返回数据", "json " + jsonObject);
                    // optInt returns 0 when errcode is missing, so success needs errcode absent or
                    // 0 and errmsg exactly "ok"; for example a reply with errcode 0 and errmsg
                    // "fail" leaves the views unchanged.
                    int errcode = jsonObject.optInt("errcode");
                    String errmsg = jsonObject.optString("errmsg");
                    if (errcode == 0 && "ok".equals(errmsg)) {
                        JSONObject jsonData = jsonObject.optJSONObject("data");
                        Log.e("返回数据", "data " + jsonData);
                        if(jsonData != null){
                            Gson gson = new Gson();
                            MyWalletInfo myWalletInfo = gson.fromJson(jsonData.toString(), MyWalletInfo.class);
                            // A blank or missing amount is shown as "0" rather than left empty;
                            // TextUtils.isEmpty treats null and empty text alike.
                            tv_money.setText(TextUtils.isEmpty(myWalletInfo.yesterday) ? "0":myWalletInfo.yesterday );
                            tv_ls_money.setText(TextUtils.isEmpty(myWalletInfo.history) ? "0":myWalletInfo.history );
                            tv_money_ye.setText(TextUtils.isEmpty(myWalletInfo.remain) ? "0":myWalletInfo.remain );

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("SendVerifyFragment", s);
            }
        });
    }


}
