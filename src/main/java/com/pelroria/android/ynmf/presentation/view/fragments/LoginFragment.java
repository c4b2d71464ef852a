/*
 * Drives a phone-number login screen that switches between password login and SMS
 * verification-code login, tracked by the action field ("1" for password, "2" for code). onClick
 * checks the input and picks a route: code mode posts straight to loginForHttp, while password
 * mode and the send-code button first go through phoneHttp, which checks the number with the
 * server and then calls loginForHttp or sendCode depending on action. A successful login stores
 * the returned Login in GlobalContext, the object cache and shared preferences, then finishes the
 * host activity. Typing in the phone field turns the send-code button on or off by length.
 */
package com.pelroria.android.ynmf.presentation.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.module.cache.CacheDirectory;
import com.pelroria.android.ynmf.presentation.view.activities.user.ForgetPasswordEnterActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.LoginActivity;
import com.pelroria.android.ynmf.presentation.view.bean.Login;
import com.pelroria.android.ynmf.presentation.view.bean.LoginInfo;
import com.pelroria.android.ynmf.presentation.view.bean.MailInfo;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.util.ActivityJumpUtils;
import com.pelroria.android.ynmf.util.Log;
import com.pelroria.android.ynmf.util.NetUtils;
import com.pelroria.android.ynmf.util.RequestUtils;
import com.pelroria.android.ynmf.util.SPUtils;
import com.pelroria.android.ynmf.util.TimeButton;
import com.pelroria.android.ynmf.util.ToastUtils;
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
 * The slide_tv click casts mActivity to LoginActivity, so this fragment has to be hosted by a
 * LoginActivity for that tap to work.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener, TextWatcher {

    protected final static String TAG = Log.makeTag(LoginFragment.class, true);

    private TextView mSlide;
    private TextView mLook;
    private Button mLoginBtn;
    private TimeButton yanzhengTv;

    private Context mContext;
    /**
     * Login mode, also sent as the server's action parameter: "2" by default; the pwd_login and
     * verify_login taps switch it, and login_btn and phoneHttp read it to choose their route.
     */
    private String action = "2";
    private String token;
    private int user_base_id;
    private TextView pwdLogin, verifyLogin;
    private LinearLayout psdShow;
    private TextView forget;

    /**
     * Set only by the send-code tap; sendCode posts this field rather than taking a parameter, so
     * it must be filled before sendCode runs.
     */
    private String mobile;
    private boolean isChange = false;
    private EditText phone;
    /**
     * Captured on each login tap so that phoneHttp's asynchronous callback can later hand them to
     * loginForHttp in password mode.
     */
    private String loginName, verificationCode, loginPwd, passWord;
    /**
     * Result of the last successful phoneHttp check; its exist value decides whether password
     * login goes on.
     */
    private MailInfo mMailInfo;
    private EditText yzm_et;
    private EditText pwd;
    private CheckBox mCheckBox;
    private boolean tag = true;
    private int i = 60;
    Thread thread = null;

    @Override
    public void fetchData() {

    }

    @Override
    protected void initView() {
        mSlide = (TextView) findViewById(R.id.slide_tv);
        mLook = (TextView) findViewById(R.id.look_tv);
        mLoginBtn = (Button) findViewById(R.id.login_btn);
        yanzhengTv = (TimeButton) findViewById(R.id.yanzheng_tv);
        mCheckBox = (CheckBox) findViewById(R.id.checkbox);
        phone = (EditText) findViewById(R.id.phone_et);
        pwd = (EditText) findViewById(R.id.pwd_et);
        verifyLogin = (TextView) findViewById(R.id.verify_login);
        pwdLogin = (TextView) findViewById(R.id.pwd_login);
        psdShow = (LinearLayout) findViewById(R.id.psw_show);
        forget = (TextView) findViewById(R.id.forget_tv);
        yzm_et = (EditText) findViewById(R.id.yzm_et);
        phone.setOnClickListener(this);
        // The fragment's own TextWatcher callbacks enable or disable the send-code button as the
        // number is typed.
        phone.addTextChangedListener(this);
        yzm_et.setOnClickListener(this);

        mSlide.setOnClickListener(this);
        mLook.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);

        verifyLogin.setOnClickListener(this);
        pwdLogin.setOnClickListener(this);
        forget.setOnClickListener(this);
        psdShow.setOnClickListener(this);

        yanzhengTv.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("LoginFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoginFragment");
    }

    @Override
    protected int onCreateContent() {
        return R.layout.fragment_login;
    }

    public LoginFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so the ToasttUtil messages have a context once the fragment is attached.
        mContext = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.psw_show:
                // The checkbox mirrors the visibility state, so each tap flips both the input type
                // and the box together and they stay in step.
                if (!mCheckBox.isChecked()) {//选择状态 显示明文--设置为可见的密码

                    pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    mCheckBox.setChecked(true);
                } else {//默认状态显示密码--设置文本 要一起写才能起作用 InputType.TYPE_CLASS_TEXT
                    pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    mCheckBox.setChecked(false);

                }
                break;
            case R.id.look_tv:
                ActivityJumpUtils.startHomeActivity(mActivity);
                mActivity.finish();
                break;
            // Password mode hides the code field and send-code button, shows the password row, and
            // recolours the two tabs so password looks selected.
            case R.id.pwd_login:
                yzm_et.setVisibility(View.GONE);
                yanzhengTv.setVisibility(View.GONE);
                psdShow.setVisibility(View.VISIBLE);
                pwd.setVisibility(View.VISIBLE);

                verifyLogin.setTextColor(getResources().getColor(R.color.text_gray));
                pwdLogin.setTextColor(getResources().getColor(R.color.text_normal));
                action = "1";
                break;

            case R.id.verify_login:
                yanzhengTv.setVisibility(View.VISIBLE);
                yzm_et.setVisibility(View.VISIBLE);
                psdShow.setVisibility(View.GONE);
                pwd.setVisibility(View.GONE);

                verifyLogin.setTextColor(getResources().getColor(R.color.text_normal));
                pwdLogin.setTextColor(getResources().getColor(R.color.text_gray));

                action = "2";

                break;


            // Checks run in order and stop at the first failure: empty number, malformed number,
            // then mode-specific checks. Code mode logs in directly, while password mode first
            // confirms the number through phoneHttp, whose callback calls loginForHttp.
            case R.id.login_btn:
                loginName = phone.getText().toString().trim();
                loginPwd = pwd.getText().toString().trim();
                verificationCode = yzm_et.getText().toString().trim();
                if (TextUtils.isEmpty(loginName)) {
                    ToasttUtil.makeShortText(mContext, "手机号不能为空");
                } else if (!Validator.isMobile(loginName)) {
                    ToasttUtil.makeShortText(mContext, "请输入正确手机号码");
                } else if (action.equals("2") && TextUtils.isEmpty(verificationCode)) {
                    ToasttUtil.makeShortText(mContext, "验证码不能为空");
                } else if (action.equals("2")) {
                    // Reached only with a non-empty code; the password is passed as well, but
                    // loginForHttp sends it only for action "1".
                    loginForHttp(action, loginName, verificationCode, loginPwd);
                } else if (TextUtils.isEmpty(loginPwd)) {
                    ToasttUtil.makeShortText(mContext, "登录密码不能为空");
                } else if (!Validator.isPassword(loginPwd)) {
                    ToasttUtil.makeShortText(mContext, "密码格式不正确");
                } else {
                    phoneHttp(loginName);
                }


                break;
            case R.id.forget_tv:
                Intent intent = new Intent(getActivity(), ForgetPasswordEnterActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.slide_tv:
                ((LoginActivity) mActivity).setCurrentFragment(1);
                break;
            // Send-code tap: checks connectivity and then the number, and phoneHttp's callback
            // calls sendCode when action is "2".
            case R.id.yanzheng_tv:
                mobile = phone.getText().toString().trim();
                if (!NetUtils.isConnected(mActivity)) {
                    ToastUtils.show(mActivity, "请检查网络状态");
                } else {
                    if (TextUtils.isEmpty(mobile)) {
                        ToasttUtil.makeShortText(mContext, "手机号不能为空");
                    } else if (!Validator.isMobile(mobile)) {
                        ToasttUtil.makeShortText(mContext, "请输入正确手机号码");
                    } else {
                        phoneHttp(mobile);
                    }


                }
                break;
            default:
                break;
        }

    }

    /**
     * Posts the login form on top of the shared base params; action "1" sends password and any
     * other action sends smscode, never both. With no network it shows a toast and makes no
     * request.
     */
    public void loginForHttp(String action, String mobile, String smscode, String password) {
        if (!NetUtils.isConnected(mActivity)) {
            ToastUtils.show(mActivity, "请检查网络状态");
        } else {
            HashMap<String, String> params = RequestUtils.getBaseParams(mActivity);
            params.put("action", action);
            params.put("mobile", mobile);
            if (action.equals("1")) {
                params.put("password", password);
            } else {
                params.put("smscode", smscode);
            }

            PostFormBuilder postFormBuilder = OkHttpUtils
                    .post().url("https://api.app.example/?r=user/register_login/login");
            postFormBuilder.params(params).build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Network failures are only logged; the user sees no message.
                            android.util.Log.e(TAG, "err");

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // An empty body is ignored and the screen stays as it is.
                            if (!TextUtils.isEmpty(response)) {
                                LoginInfo loginInfo;
                                try {
                                    loginInfo = new Gson().fromJson(response, LoginInfo.class);
                                } catch (JsonSyntaxException e) {
                                    // A body that is no JSON, such as an error page, is a failed login.
                                    ToastUtils.show(mActivity, "登录失败");
                                    return;
                                }
                                // An errcode of 0 means success; any other value shows the
                                // server's errmsg as a toast.
                                int errcode = loginInfo.errcode;
                                if (errcode == 0) {
                                    Login login = loginInfo.getData();
                                    // The login is kept in three places: in memory through
                                    // GlobalContext, in the object cache under "user", and its id,
                                    // token and number in shared preferences for later requests.
                                    GlobalContext.getInstance().setLogin(login);
                                    CacheDirectory.saveObject(mActivity, login, "user");
                                    ActivityJumpUtils.startLoginStartActivity(mActivity);
                                    SPUtils.put(mActivity, "user_base_id", login.getUser_base_id());
                                    SPUtils.put(mActivity, "token", login.getToken());
                                    // mobile here is the method parameter, which shadows the field
                                    // of the same name.
                                    SPUtils.put(mActivity, "mobile", mobile);
                                    mActivity.finish();
                                } else {
                                    ToastUtils.show(mActivity, loginInfo.errmsg);
                                }
                            }


                        }
                    });
        }
    }

    /**
     * Requests an SMS code for the mobile field, always with action "1" whatever the login mode.
     * On errcode 0 with errmsg "ok" the TimeButton starts its countdown; errcode 103 shows a toast
     * saying the code has not yet expired; other replies and network errors are only logged.
     */
    private void sendCode() {
        HashMap<String, String> params = RequestUtils.getBaseParams(mActivity);
        params.put("mobile", mobile);
        params.put("action", "1");
        PostFormBuilder postFormBuilder = OkHttpUtils
                .post().url("https://api.app.example/?r=common/service/sendsms");
        postFormBuilder.params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        android.util.Log.e("SendVerifyFragment", "err ");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        android.util.Log.e("SendVerifyFragment", "response " + response);

                        // A body that is not JSON throws JSONException, which is printed with no
                        // toast.
                        String string = response.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            int errcode = jsonObject.optInt("errcode");
                            String errmsg = jsonObject.optString("errmsg");
                            if (errcode == 0 && "ok".equals(errmsg)) {
                                yanzhengTv.setClickable(true);

                                yanzhengTv.startTimer();
                            } else if (errcode == 103) {
                                ToasttUtil.makeShortText(mContext, "验证码尚未过期，无需重复获取");

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        android.util.Log.e("SendVerifyFragment", string);
                    }
                });
    }

    /**
     * Checks the number with the server; only an errcode 0, errmsg "ok" reply with a data object
     * goes further. In password mode an exist value of "n" stops with a not-registered toast and
     * any other value logs in with the inputs captured at the last login tap; in code mode the
     * reply leads to sendCode whatever exist holds.
     */
    public void phoneHttp(String mobile) {

        HashMap<String, String> params = RequestUtils.getBaseParams(mActivity);
        params.put("mobile", mobile);
        PostFormBuilder postFormBuilder = OkHttpUtils
                .post().url("https://api.app.example/?r=user/user_base/ckmobile");
        postFormBuilder.params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only network failures show a toast here; server-side errors pass without
                        // a message.
                        ToasttUtil.makeShortText(mContext, "获取失败");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String string = response.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            int errcode = jsonObject.optInt("errcode");
                            String errmsg = jsonObject.optString("errmsg");
                            if (errcode == 0 && "ok".equals(errmsg)) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                Gson gson = new Gson();
                                if (data != null) {
                                    mMailInfo = gson.fromJson(data.toString(), MailInfo.class);
                                    if (action.equals("1")) {
                                        if (mMailInfo.exist.equals("n")) {
                                            ToasttUtil.makeShortText(mContext, "当前手机号没有注册");
                                        } else {
                                            loginForHttp(action, loginName, verificationCode, loginPwd);
                                        }

                                    } else {
                                        sendCode();
                                    }
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        android.util.Log.e("SendVerifyFragment", string);
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        // Eleven or more characters make the send-code button enabled and clickable, and an empty
        // field turns it off.
        if (charSequence.length() >= 11) {
            yanzhengTv.setEnabled(true);
            yanzhengTv.setClickable(true);
        } else if (charSequence.length() < 1) {
            yanzhengTv.setClickable(false);
            yanzhengTv.setEnabled(false);

        } else if (charSequence.length() <= 1 && charSequence.length() <= 10) {
            yanzhengTv.setClickable(false);
            yanzhengTv.setEnabled(false);
        }
    }


    @Override
    public void afterTextChanged(Editable editable) {

    }


}
