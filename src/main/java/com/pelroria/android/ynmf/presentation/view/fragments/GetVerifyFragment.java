/*
 * Drives the sign-up step where the user enters an SMS code and a password. The resend control
 * asks the server to send a code to the mobile held by LoginActivity, and the next button posts
 * mobile, code and password to the sign-up endpoint. Both requests go through OkHttpUtils with
 * base params from RequestUtils, and only when NetUtils reports a connection. A successful sign-up
 * stores the returned Login in GlobalContext and the cache, then moves LoginActivity to fragment
 * index 3; the back arrow and the back key return it to index 1. The host must be a LoginActivity,
 * because every navigation and the mobile lookup cast mActivity to it.
 */
package com.pelroria.android.ynmf.presentation.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.module.cache.CacheDirectory;
import com.pelroria.android.ynmf.presentation.view.activities.user.LoginActivity;
import com.pelroria.android.ynmf.presentation.view.bean.Login;
import com.pelroria.android.ynmf.presentation.view.bean.LoginInfo;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.util.NetUtils;
import com.pelroria.android.ynmf.util.PreferencesUtils;
import com.pelroria.android.ynmf.util.RequestUtils;
import com.pelroria.android.ynmf.util.TimeButton;
import com.pelroria.android.ynmf.util.ToasttUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVerifyFragment extends BaseFragment implements View.OnClickListener {

    private Button mNext;
    /**
     * Set in onAttach and used only for the toast on errcode 103 in sendCode; every other toast
     * here uses mActivity.
     */
    private Context mContext;
    /**
     * Countdown control that is also the resend button; its labels and its 60000 length are set in
     * initData, in fetchData and again after each successful send.
     */
    private TimeButton timeButton;
    private CheckBox mCheckBox;
    private LinearLayout psdShow;
    private EditText verify_et, pwd_et;

    @Override
    protected void initView() {
        mNext = (Button) findViewById(R.id.next_btn);
        timeButton = (TimeButton) findViewById(R.id.tv_zcfs);
        verify_et = (EditText) findViewById(R.id.verify_et);
        pwd_et = (EditText) findViewById(R.id.pwd_et);
        mCheckBox = (CheckBox) findViewById(R.id.checkbox);
        psdShow = (LinearLayout) findViewById(R.id.psw_show);

        timeButton.setOnClickListener(this);
        mNext.setOnClickListener(this);
        findViewById(R.id.imageView7).setOnClickListener(this);
        psdShow.setOnClickListener(this);

        // The countdown starts as soon as the view is built, before any click on the resend
        // control.
        timeButton.startTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("GetVerifyFragment"); //统计页面
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GetVerifyFragment");
    }


    @Override
    protected void initData() {
        // The setters on TimeButton chain; 60 * 1000 gives 60000, the same length sendCode sets
        // again after a successful send.
        timeButton.setTextAfter("s").setTextBefore("再次发送").setLenght(60 * 1000);
    }

    @Override
    public void fetchData() {
        // Same setup as initData, so the labels and length are in place when this path runs as
        // well.
        timeButton.setTextAfter("s").setTextBefore("再次发送").setLenght(60 * 1000);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Override
    protected int onCreateContent() {
        return R.layout.fragment_get_verify;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_zcfs:
                sendCode();
                // The toast shows right after the request is queued, before any reply arrives;
                // sendCode itself does nothing when there is no connection.
                Toast.makeText(mActivity, "已发送", Toast.LENGTH_SHORT).show();
                break;
            case R.id.next_btn:
                registUser();
                break;
            // The flag is set through setGetVerifyBack before LoginActivity switches to index 1,
            // so it is already in place when the switch happens.
            case R.id.imageView7:
                ((LoginActivity) mActivity).setGetVerifyBack(true);
                ((LoginActivity) mActivity).setCurrentFragment(1);
                break;
            case R.id.psw_show:
                // The checkbox only mirrors the state. Unchecked means the password is hidden, so
                // a tap switches the field to the visible-password variation and checks the box,
                // and the next tap reverses both.
                if (!mCheckBox.isChecked()) {
                    pwd_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mCheckBox.setChecked(true);
                } else {
                    pwd_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mCheckBox.setChecked(false);
                }
                break;
        }
    }

    private void sendCode() {
        //判断网路状态
        if (NetUtils.isConnected(mActivity)) {
            // Here the mobile is read from LoginActivity, while registUser reads it from
            // preferences under "mobile".
            HashMap<String, String> params = RequestUtils.getBaseParams(mActivity);
            String mobile = ((LoginActivity) mActivity).getMobile();
            params.put("mobile", mobile);
            params.put("action", "1");
            PostFormBuilder builder = OkHttpUtils.post().url("https://appapi.example/?r=common/service/sendsms");
            builder.params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e("SendVerifyFragment", "err ");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            String string = response.toString();
                            JSONObject json = null;
                            try {
                                json = new JSONObject(string);
                                // optInt and optString return 0 and an empty string for a missing
                                // key, so a reply without errcode still needs errmsg "ok" to count
                                // as success. errcode 103 shows a toast, and any other code is
                                // ignored without a message.
                                int errcode = json.optInt("errcode");
                                String errmsg = json.optString("errmsg");
                                if (errcode == 0 && "ok".equals(errmsg)) {
                                    // Restarts the countdown and changes its leading text for the
                                    // next wait.
                                    timeButton.startTimer();
                                    timeButton.setTextAfter("s").setTextBefore("再次获取验证码").setLenght(60 * 1000);
                                } else if (errcode == 103) {
                                    ToasttUtil.makeShortText(mContext, "验证码尚未过期，无需重复获取");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    private void registUser() {
        //判断网络状态
        if (NetUtils.isConnected(mActivity)) {
            HashMap<String, String> params = RequestUtils.getBaseParams(mActivity);
            String mobile = PreferencesUtils.getString(mActivity, "mobile");
            // Code and password are trimmed, so leading or trailing spaces never reach the server;
            // empty fields are still sent as empty strings.
            String smscode = verify_et.getText().toString().trim();
            String password = pwd_et.getText().toString().trim();

            params.put("mobile", mobile);
            params.put("smscode", smscode);
            params.put("password", password);

            String url = "https://appapi.example/?r=user/register_login/signup";
            PostFormBuilder builder = OkHttpUtils.post().url(url);

            builder.params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e("SendVerifyFragment", "err ");
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.e("GetVerifyFragment", response);
                    // An empty body is dropped without any message to the user.
                    if (!TextUtils.isEmpty(response)) {
                        Gson gson = new Gson();
                        LoginInfo loginInfo;
                        try {
                            loginInfo = gson.fromJson(response, LoginInfo.class);
                        } catch (JsonSyntaxException e) {
                            // A body that is no JSON, such as an error page, is a failed sign-up.
                            ToasttUtil.show(mActivity, "注册失败");
                            return;
                        }
                        // errcode 0 means success; any other value shows the server's errmsg as a
                        // toast.
                        if (loginInfo.errcode == 0) {
                            Login login = loginInfo.getData();
                            Toast.makeText(mActivity, "注册成功", Toast.LENGTH_SHORT).show();
                            //保存用户信息到缓存中
                            GlobalContext.getInstance().setLogin(login);
                            // The Login is kept both in GlobalContext and in the cache under the
                            // key "user" before the switch to index 3.
                            CacheDirectory.saveObject(mActivity, login, "user");
                            ((LoginActivity) mActivity).setCurrentFragment(3);
                        }else{//返回错误状态信息的界面提示
                            ToasttUtil.show(mActivity,loginInfo.errmsg);
                        }
                    }
                }
            });
        } else {
            ToasttUtil.show(mActivity, "检查网络");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of back is consumed: it returns true so the event goes no further. The
        // matching key-up and all other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ((LoginActivity)mActivity).setCurrentFragment(1);
            return true;
        }
        return false;
    }
}
