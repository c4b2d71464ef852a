/*
 * Shows the password management screen: a login-password row and a pay-password row, each showing
 * a lock icon or a not-set label, and each opening its own setup activity when tapped. Two signed
 * POST requests fill it in. One fetches the user record and sets whether the pay-password row is
 * visible from the account type. The other fetches the two "y"/"n" flags and picks icon or label
 * for each row. Both requests read the id from GlobalContext's login and a fresh millisecond
 * timestamp, and both update views from asynchronous callbacks; analytics page tracking runs in
 * onResume and onPause.
 */
package com.pelroria.android.ynmf.presentation.view.activities.user;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.view.activities.BaseOldActivity;
import com.pelroria.android.ynmf.presentation.view.bean.PasManageInfo;
import com.pelroria.android.ynmf.presentation.view.bean.UserInfo;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.util.Md5Token;
import com.pelroria.android.ynmf.util.RequestUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

// 密码管理页
public class PasManageActivity extends BaseOldActivity implements View.OnClickListener {
    /**
     * These three are never assigned here, so both request methods receive null arguments and
     * build their own id, timestamp and signature instead.
     */
    private String User_base_id;
    private String signature;
    private String timestamp;
    private RelativeLayout mPayPass;//支付密码布局

    private TextView mNotSetPay;
    private  TextView mNotSet;

    private ImageView mLook;
    private ImageView mLock;
    /**
     * Last known flags for the login and pay passwords: "y" until a check response replaces them,
     * and read by that same response handler to choose the views.
     */
    private String password = "y";
    private String pay_passwd = "y";
    private UserInfo info;
    private RelativeLayout login;
    private RelativeLayout pay;
    private String url;
    private TextView title;
    private ImageView back;
    private TextView loginPass;
    private TextView payPass;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_pas_manage;
    }

    @Override
    protected void initView() {
        //请求数据
        userForHttp(User_base_id, timestamp, signature);
        // The request started above is asynchronous; its callback uses mPayPass, which is assigned
        // a few lines below.
        title = (TextView) findViewById(R.id.title_tv);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        back = (ImageView) findViewById(R.id.iv_back);
        mPayPass = (RelativeLayout) findViewById(R.id.rl_pay_pass);//支付密码布局
        loginPass = (TextView) findViewById(R.id.textView9);//登录密码文字
        payPass = (TextView) findViewById(R.id.textView11);//设置密码文字
        login = (RelativeLayout) findViewById(R.id.rl_login_pass);//登录密码布局
        // Refers to the same view as loginPass (textView9); mNotSetPay below likewise shares
        // textView11 with payPass.
        mNotSet = (TextView) findViewById(R.id.textView9);
        mLook = (ImageView) findViewById(R.id.iv_lock_o);
        pay = (RelativeLayout) findViewById(R.id.rl_pay_pass);
        mNotSetPay = (TextView) findViewById(R.id.textView11);
        mLock = (ImageView) findViewById(R.id.iv_lock_t);

        // Both rows route to onClick, which chooses the target activity by view id.
        login.setOnClickListener(this);
        pay.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PasManageActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PasManageActivity"); // 保证 onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_login_pass://登录密码

                Intent intent = new Intent();
                intent.setClass(this,LoginPassActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_pay_pass://支付密码
                Intent payPassIntent = new Intent();
                payPassIntent.setClass(this,PayPassActivity.class);
                startActivity(payPassIntent);
                break;

        }
    }

    @Override
    protected void initData() {
        title.setText("密码管理");
        title.setTextColor(Color.rgb(0,0,0));
        back.setImageResource(R.mipmap.title_back_white);
        //检查是否设置密码
        pasManageHttp(User_base_id, timestamp, signature);
    }
    /**
     * Posts the password-set check. The arguments are not used for the request: the id and
     * timestamp are read fresh, and signature is overwritten by the new value.
     */
    public void pasManageHttp(String user_base_id, String timestamp, String signature){
        HashMap<String, String> params = RequestUtils.getBaseParams(this);

        url = "https://api.service.example/?r=user/user_base/ckpassword";
        String times = Long.toString(System.currentTimeMillis());//获取当前系统时间
        // Example: a logged-in user_base_id of 42 becomes the string "42", which is both sent and
        // signed along with url and times.
        String ids=Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());//获取当前的user_base_id
        signature = Md5Token.signatureResult(url, ids, times);
        params.put("user_base_id",ids);
        params.put("timestamp", times);
        params.put("signature", signature);
        OkHttpUtils.post().url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("SendVerifyFragment", "response "+response);
                String responseStr = response.toString();
                try {
                    JSONObject json = new JSONObject(responseStr);
                    Log.e("SendVerifyFragment", "response "+json);
                    int errcode = json.optInt("errcode");
                    String errmsg = json.optString("errmsg");

                    // Only errcode 0 together with errmsg "ok" updates the views; optInt yields 0
                    // when errcode is missing, so the errmsg test decides that case.
                    if (errcode == 0 && "ok".equals(errmsg)){
                        //解析json数据
                        Gson g = new Gson();
                        // A missing data object gives null, String.valueOf turns it into "null",
                        // and Gson parses that to null, so the flags keep their previous values.
                        PasManageInfo paInfo = g.fromJson(String.valueOf(json.optJSONObject("data")), PasManageInfo.class);
                        if (paInfo != null) {
                            password = paInfo.password;
                            pay_passwd = paInfo.pay_passwd;
                        }
                        // "y" (set) shows the lock icon and hides the not-set text, and "n" does
                        // the reverse. Any other value changes nothing.
                        if("y".equals(password)){
                            mNotSet.setVisibility(View.GONE);
                            mLook.setVisibility(View.VISIBLE);
                        }
                        if("n".equals(password)){
                            mNotSet.setVisibility(View.VISIBLE);
                            mLook.setVisibility(View.GONE);
                        }
                        // The pay flag maps the same way: "n" shows the text and hides the lock.
                        if("n".equals(pay_passwd)){
                            mNotSetPay.setVisibility(View.VISIBLE);
                            mLock.setVisibility(View.GONE);
                        }
                        if("y".equals(pay_passwd)){
                            mNotSetPay.setVisibility(View.GONE);
                            mLock.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body is only printed; the icons and labels keep their current
                    // state.
                    e.printStackTrace();
                }

                Log.e("SendVerifyFragment", responseStr);

            }
        });
    }
    /**
     * 获取用户信息
     * @param user_base_id 用户ID
     * @param signature 签名
     * @param timestamp 时间
     */
    private void userForHttp(final String user_base_id, final String timestamp, final String signature) {
        // Same signed-request pattern as pasManageHttp, against the getuser endpoint; the method's
        // parameters are likewise not read.
        HashMap<String, String> params = RequestUtils.getBaseParams(this);

        url = "https://api.service.example/?r=user/user_base/getuser";
        String times = Long.toString(System.currentTimeMillis());//获取当前系统时间
        String ids=Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());//获取当前的user_base_id
        String singnature = Md5Token.signatureResult(url, ids, times);
        params.put("user_base_id",ids);
        params.put("timestamp", times);
        params.put("signature", singnature);

        OkHttpUtils.post().url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("SendVerifyFragment", "response "+response);
                String responseStr = response.toString();
                try {
                    JSONObject json = new JSONObject(responseStr);
                    Log.e("SendVerifyFragment", "json "+json);
                    int errcode = json.optInt("errcode");
                    String errmsg = json.optString("errmsg");
                    if (errcode == 0 && "ok".equals(errmsg)){
                        JSONObject data = json.optJSONObject("data");
                        // Returns early only when data is absent, because equals against a String
                        // is false for any JSONObject.
                        if (data == null || "".equals(data)){
                            return;
                        }
                        Gson g = new Gson();
                        // The parsed record is kept in the info field; only its types value is
                        // used on this screen.
                        info = g.fromJson(data.toString(), UserInfo.class);
                        Log.e("返回数据", "data "+data);

                        // Types "1" and "2" hide the pay-password row and "3" shows it; any other
                        // value leaves the row's visibility from the layout unchanged.
                        if (info.types.equals("1")){
                            mPayPass.setVisibility(View.GONE);
                        }else if (info.types.equals("2")){
                            mPayPass.setVisibility(View.GONE);
                        }else if (info.types.equals("3")){
                            mPayPass.setVisibility(View.VISIBLE);

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.e("SendVerifyFragment",  responseStr);

            }
        });

    }

}
