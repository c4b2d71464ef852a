/*
 * Collects a phone number for a verification code inside LoginActivity, which every cast here
 * requires as the host. A tap on send_verify trims and validates the number, phoneHttp asks the
 * server whether it is already registered, and only an unregistered number goes on to sendCode,
 * which requests the code. On success the countdown button starts, the number is saved to
 * preferences and passed to LoginActivity, and the activity is switched to page 2. The back key
 * and imageView6 both return LoginActivity to page 0. setUserVisibleHint clears the field when the
 * activity flags a return from verification.
 */
package com.pelroria.android.ynmf.presentation.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.model.dto.VerificationCodeDto;
import com.pelroria.android.ynmf.presentation.view.activities.user.LoginActivity;
import com.pelroria.android.ynmf.presentation.view.bean.MailInfo;
import com.pelroria.android.ynmf.util.ActivityJumpUtils;
import com.pelroria.android.ynmf.util.NetUtils;
import com.pelroria.android.ynmf.util.PreferencesUtils;
import com.pelroria.android.ynmf.util.RequestUtils;
import com.pelroria.android.ynmf.util.TimeButton;
import com.pelroria.android.ynmf.util.ToasttUtil;
import com.pelroria.android.ynmf.util.Validator;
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

/**
 * 登录验证码页面
 */

public class SendVerifyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Reused by both requests, so it holds whichever endpoint was called last.
     */
    private String url;
    private EditText mPhone;
    private Context mContext;
    private TimeButton sendVerifyButton;
    /**
     * Trimmed input from the last send_verify tap; sendCode reads this field for its mobile
     * parameter and also hands it to LoginActivity.
     */
    private String mobile;
    private TextView mYhxy;
    /**
     * Result of the last registration check, parsed from the response's data object.
     */
    private MailInfo mMailInfo;
    private String nameMatch;
    private String mMobile;
    private String phone;
    private TextView mBack;

    @Override
    public void fetchData() {

    }

    @Override
    protected void initView() {
        mYhxy = (TextView) findViewById(R.id.tv_yhxy);
        mPhone = (EditText) findViewById(R.id.phone_et);
        sendVerifyButton = (TimeButton) findViewById(R.id.send_verify);
        sendVerifyButton.setOnClickListener(this);
        mYhxy.setOnClickListener(this);
        findViewById(R.id.imageView6).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause are paired so analytics can time each visit
        // under the name SendVerifyFragment.
        MobclickAgent.onPageStart("SendVerifyFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // mPhone is null until initView runs, so a visibility hint that arrives before the views
        // exist is ignored.
        if (isVisibleToUser && mActivity != null && mPhone != null) {
            // The flag is read and then reset on LoginActivity, so the field is cleared once per
            // flagged return and not on every later visit.
            boolean isVerifyBack = ((LoginActivity) mActivity).getGetVerifyBack();
            if (isVerifyBack) {
                // 恢复为初始化
                mPhone.setText("");
                ((LoginActivity) mActivity).setGetVerifyBack(false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SendVerifyFragment");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Toasts use mContext, which stays null until the fragment is attached.
        mContext = activity;

    }

    @Override
    protected int onCreateContent() {
        return R.layout.fragment_send_verify;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_verify://获取验证码
                // An empty input and an invalid number each get their own toast; only a number
                // that passes Validator.isMobile starts the network check.
                mobile = mPhone.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    ToasttUtil.makeShortText(mContext, "手机号不能为空");
                } else if (!Validator.isMobile(mobile)) {
                    ToasttUtil.makeShortText(mContext, "请输入正确手机号码");
                } else {
                    phoneHttp(mobile);

                }
                break;
            case R.id.tv_yhxy:
                // Opens the user agreement page in a web activity.
                ActivityJumpUtils.startWebActivity(mActivity, "http://m.shop.example/?r=m/user/protocol");
                break;
            // Does the same as the back key in onKeyDown and switches LoginActivity to page 0.
            case R.id.imageView6:
                ((LoginActivity) mActivity).setCurrentFragment(0);
                break;


        }
    }

    /**
     * 发送验证码的网络请求
     */
    private void sendCode(final String phone) {
        // With no connection the method returns without a request or any message.
        if (NetUtils.isConnected(mActivity)) {
            // The base parameters from RequestUtils are extended with the number and action 1
            // before posting.
            HashMap<String, String> params = RequestUtils.getBaseParams(mActivity);
            params.put("mobile", mobile);
            params.put("action", "1");
            url = "https://appapi.shop.example/?r=common/service/sendsms";
            PostFormBuilder builder = OkHttpUtils.post();
            builder
                    .url(url)
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A failed request is only logged, and the user sees nothing.
                            Log.e("SendVerifyFragment", "err ");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("SendVerifyFragment", response);
                            // An empty body is ignored with no message.
                            if (!TextUtils.isEmpty(response)) {
                                VerificationCodeDto codeDto;
                                try {
                                    codeDto = new Gson().fromJson(response, VerificationCodeDto.class);
                                } catch (JsonSyntaxException e) {
                                    // A body that is no JSON, such as an error page, is a failed send.
                                    ToasttUtil.makeShortText(mContext, "获取失败");
                                    return;
                                }
                                // errcode 0 means the code was sent; any other value shows the
                                // server's errmsg as a toast.
                                if (codeDto.errcode == 0) {
                                    sendVerifyButton.setClickable(true);
                                    sendVerifyButton.startTimer();
                                    // The number is stored under the preferences key mobile as
                                    // well as on LoginActivity, and the activity moves to page 2.
                                    PreferencesUtils.putString(mActivity, "mobile", phone);
                                    ((LoginActivity) mActivity).setCurrentFragment(2);
                                    ((LoginActivity) mActivity).setMobile(mobile);
                                    // 60 * 1000 = 60000 is passed as the countdown length, along
                                    // with the texts set by setTextAfter and setTextBefore.
                                    sendVerifyButton.setTextAfter("s后重新获取验证码").setTextBefore("获取验证码").setLenght(60 * 1000);
                                } else {
                                    ToasttUtil.show(mActivity, codeDto.errmsg);
                                }
                            }

                        }
                    });
        }

    }

    /**
     * In this code this is the only caller of sendCode, so a code is requested only after the
     * registration check passes.
     */
    public void phoneHttp(final String mobile) {
        HashMap<String, String> params = RequestUtils.getBaseParams(mActivity);
        url = "https://appapi.shop.example/?r=user/user_base/ckmobile";
        params.put("mobile", mobile);
        OkHttpUtils.post()
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A transport failure shows a failure toast and no request for a code is
                        // made.
                        ToasttUtil.makeShortText(mContext, "获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String string = response.toString();
                        try {
                            JSONObject json = new JSONObject(string);
                            // optInt gives 0 when errcode is missing, so success also needs errmsg
                            // to equal ok; any other pair ends the flow without a message.
                            int errcode = json.optInt("errcode");
                            String errmsg = json.optString("errmsg");
                            if (errcode == 0 && "ok".equals(errmsg)) {
                                JSONObject data = json.optJSONObject("data");
                                // A missing data object also ends the flow silently.
                                if (data != null) {
                                    mMailInfo = new Gson().fromJson(data.toString(), MailInfo.class);
                                    // exist equal to y means the number is already registered, and
                                    // a toast tells the user to go back and log in; any other
                                    // value sends the code.
                                    if (mMailInfo.exist.equals("y")) {
                                        ToasttUtil.makeShortText(mContext, "手机号已注册，请返回后，直接登录");
                                    } else {
                                        sendCode(mobile);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON only prints a stack trace, and the raw response is
                            // still logged below.
                            e.printStackTrace();
                        }
                        Log.e("SendVerifyFragment", string);
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down action is consumed, and it switches LoginActivity to page 0;
        // every other event returns false so the caller can handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ((LoginActivity)mActivity).setCurrentFragment(0);
            return true;
        }
        return false;
    }
}
