/*
 * Lets a logged-in user set a new login password after confirming an SMS code. On creation it
 * fetches the user's profile to show the phone number. The send-code button posts the mobile
 * number stored in SPUtils to the SMS service and starts the TimeButton countdown on success.
 * Confirm checks the code and password locally, then chains two requests: checkout verifies the
 * SMS code with the server and, only when the answer has chkpass "y", calls amendPassHttp, which
 * submits the password and closes the screen on errcode 0. Each signed request computes its own
 * timestamp and signature from the user id held in GlobalContext.
 */
package com.pelroria.android.ynmf.presentation.view.activities.user;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.view.activities.BaseOldActivity;
import com.pelroria.android.ynmf.presentation.view.bean.LoginInfo;
import com.pelroria.android.ynmf.presentation.view.bean.UserInfo;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.util.Md5Token;
import com.pelroria.android.ynmf.util.RequestUtils;
import com.pelroria.android.ynmf.util.SPUtils;
import com.pelroria.android.ynmf.util.TimeButton;
import com.pelroria.android.ynmf.util.ToasttUtil;
import com.pelroria.android.ynmf.util.UIUtil;
import com.pelroria.android.ynmf.util.Validator;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPassActivity extends BaseOldActivity implements View.OnClickListener{
    /**
     * Set from the "mobile" intent extra in initData and replaced by the displayed phone text on
     * each confirm; the SMS requests send the SPUtils number in mobile instead.
     */
    private String mPhone;
    /**
     * Profile parsed from the getuser response; null until that callback has run.
     */
    private UserInfo info;
    private String nameMatch;
    /**
     * Flag from the chksmscode response; only "y" lets the password change go ahead.
     */
    private String chkpass;
    /**
     * Endpoint of the latest signed request, rewritten by userForHttp and amendPassHttp before
     * signing, since the signature covers the URL.
     */
    private String url;
    private Context mContext;
    private TextView title;
    private ImageView back;
    private TimeButton mBut;
    private TextView phone;
    private TextView pwd;
    private EditText verificationInput;
    private String mPwd;
    private LinearLayout psdShow;
    private CheckBox mCheckBox;
    private Button mConfirm;
    /**
     * Passed into userForHttp and amendPassHttp, but both assign their own parameter of the same
     * name, so the value here is not what gets sent.
     */
    private String user_base_id;
    /**
     * amendPassHttp's parameter is spelled timeStamp, so its assignment to timestamp stores into
     * this field.
     */
    private String timestamp;
    private String signature;
    private String mVerification;
    /**
     * Number read from SPUtils key "mobile" (default empty) before each send-code and confirm;
     * both SMS requests send this value.
     */
    private String mobile;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_pass_setting;
    }

    @Override
    protected void initView() {
        // The three arguments are recomputed inside, so their values here do not matter; phone is
        // only touched in the response callback, not during this call.
        userForHttp(user_base_id, timestamp, signature);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.title_tv);
        phone = (TextView) findViewById(R.id.phone_et);
        back = (ImageView) findViewById(R.id.iv_back);
        psdShow = (LinearLayout) findViewById(R.id.psw_show);
        mCheckBox = (CheckBox) findViewById(R.id.checkbox);
        pwd = (EditText) findViewById(R.id.pwd_et);
        mConfirm = (Button) findViewById(R.id.bt_confirm);
        verificationInput = (EditText) findViewById(R.id.pwd_yz);
        mBut = (TimeButton) findViewById(R.id.s_but);

        // Kept for the toasts shown from the request callbacks.
        mContext = this;
        psdShow.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mBut.setOnClickListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("LoginPassActivity"); //统计页面
        MobclickAgent.onResume(this);       //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoginPassActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void initData() {
        title.setText("设置登录密码");
        title.setTextColor(Color.rgb(0x00, 0x00, 0x00));
        back.setImageResource(R.mipmap.title_back_white);
        mPhone = getIntent().getStringExtra("mobile");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.psw_show:
                if(!mCheckBox.isChecked()){
                    // The checkbox only mirrors the state, since the toggle is driven by taps on
                    // the whole psw_show row.
                    pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mCheckBox.setChecked(true);
                }else {
                    pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mCheckBox.setChecked(false);

                }

                break;

            case R.id.s_but:
                sendCode();

                break;

            case R.id.bt_confirm:
                 // The number sent for verification is the stored one, not the phone text read two
                 // lines below.
                 mobile = (String) SPUtils.get(this, "mobile", "");
                 mVerification = verificationInput.getText().toString().trim();
                 mPhone = phone.getText().toString().trim();
                 mPwd = pwd.getText().toString().trim();
                // Checks run in order and stop at the first failure, so one toast at most: empty
                // code, then empty password, then a password rejected by Validator.isPassword.
                if (TextUtils.isEmpty(mVerification)) {
                    ToasttUtil.makeShortText(mContext, "验证码不能为空");
                } else if (TextUtils.isEmpty(mPwd)) {
                    ToasttUtil.makeShortText(mContext, "登录密码不能为空");
                }else if(!Validator.isPassword(mPwd)){
                    ToasttUtil.makeShortText(mContext, "密码格式不正确");
                } else {
                    // Only the code is checked here; the password waits in mPwd until checkout's
                    // response calls amendPassHttp.
                    checkout(mobile, mVerification);
                }
                break;

        }
    }

    //发送验证码给服务器
    private void sendCode() {

        // RequestUtils supplies the shared base parameters; the stored mobile and the action value
        // are added on top.
        HashMap<String, String> params = RequestUtils.getBaseParams(this);
        mobile = (String) SPUtils.get(this, "mobile", "");
        params.put("mobile", mobile);
        params.put("action", "1");
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/?r=common/service/sendsms");
        builder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("SendVerifyFragment", "err ");
            }

            @Override
            public void onResponse(String response, int id) {
                String string = response.toString();
                Log.e("SendVerifyFragment", string);
                try {
                    JSONObject json = new JSONObject(string);
                    int errcode = json.optInt("errcode");
                    String errmsg = json.optString("errmsg");
                    // Success needs both errcode 0 and errmsg exactly "ok"; then the TimeButton is
                    // made clickable and its countdown started. Code 103 shows the toast saying an
                    // unexpired code already exists, and any other code shows nothing.
                    if (errcode == 0 && "ok".equals(errmsg)) {
                        mBut.setClickable(true);
                        mBut.startTimer();
                    } else if (errcode == 103) {
                        ToasttUtil.makeShortText(mContext, "验证码尚未过期，无需重复获取");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("SendVerifyFragment", string);
            }
        });
    }

    //校验验证码
    private void checkout(String mobile, String smscode) {
        HashMap<String, String> params = RequestUtils.getBaseParams(this);
        params.put("mobile", mobile);
        params.put("smscode", smscode);
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/?r=common/service/chksmscode");
        // onError only logs, so a network failure leaves the screen as it was with no toast.
        builder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("SendVerifyFragment", "err ");
            }

            @Override
            public void onResponse(String response, int id) {
                String string = response.toString();
                Log.e("SendVerifyFragment", string);
                try {
                    JSONObject json = new JSONObject(string);
                    int errcode = json.optInt("errcode");
                    String errmsg = json.optString("errmsg");
                    // With errcode 0 and "ok", data.chkpass decides: "y" goes on to amendPassHttp
                    // with the code and password captured on confirm, any other value toasts a
                    // wrong-code message. A non-zero errcode shows nothing.
                    if (errcode == 0 && "ok".equals(errmsg)) {
                        JSONObject data = json.optJSONObject("data");
                        chkpass = data.optString("chkpass");
                        if (chkpass != null) {
                            if ("y".equals(chkpass)) {
                                // The user_base_id, timestamp and signature passed here are
                                // replaced inside amendPassHttp by fresh values; mobile is the one
                                // checked above.
                                amendPassHttp(user_base_id,mobile,mVerification,"1",mPwd,timestamp,signature);
                            } else {
                                ToasttUtil.makeShortText(mContext, "验证码错误");

                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("SendVerifyFragment", string);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the keyboard is hidden when UIUtil.isShouldHideInput says so, then normal
        // Activity dispatch runs. Other actions go straight to the window and fall back to
        // onTouchEvent, the same path Activity.dispatchTouchEvent takes for them.
        boolean handled = false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if(UIUtil.isShouldHideInput(v, ev)) {//判断如果触摸的是EditText则不收起键盘
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {//空值判断
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            handled = super.dispatchTouchEvent(ev);
        } else {
            handled = getWindow().superDispatchTouchEvent(ev)?true:onTouchEvent(ev);
        }
        return handled;
    }
    /**
     * Posts the new password to updatepasswd. The user_base_id and signature arguments are
     * overwritten with values derived from GlobalContext and the current time, so callers cannot
     * choose them.
     */
    public void amendPassHttp(String user_base_id, String mobile,  String smscode, String action, String password, String timeStamp, String signature) {

        HashMap<String,String> params = RequestUtils.getBaseParams(LoginPassActivity.this);
        url = "https://api.example/?r=user/register_login/updatepasswd";
        timestamp = Long.toString(System.currentTimeMillis());
        user_base_id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        // Md5Token signs over the URL, user id and timestamp, so all three must be assigned before
        // this line.
        signature = Md5Token.signatureResult(url, user_base_id, timestamp);
        params.put("user_base_id",user_base_id);
        params.put("mobile",mobile);
        params.put("smscode",smscode);
        params.put("action",action);
        params.put("password",password);
        // The key is spelled timeStamp here while userForHttp sends timestamp; renaming either
        // changes what the server receives.
        params.put("timeStamp",timestamp);
        params.put("signature",signature);
        PostFormBuilder builder = OkHttpUtils.post().url(url);
        builder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("LoginFragment", response.toString());
                // An empty body is ignored; otherwise Gson maps it to LoginInfo, errcode 0 toasts
                // success and closes the screen, and any other code toasts failure.
                if (!TextUtils.isEmpty(response))
                {
                    LoginInfo info = new Gson().fromJson(response, LoginInfo.class);
                    if (info.errcode == 0) {
                        info.getData();
                        ToasttUtil.makeShortText(mContext, "密码更改成功");
                        LoginPassActivity.this.finish();
                    }else {
                        ToasttUtil.makeShortText(mContext, "密码更改失败");
                    }

                }

            }
        });
    }
    /**
     * Fetches the logged-in user's profile and shows its mobile in the phone field; an empty or
     * missing mobile is shown as "0".
     */
    private void userForHttp(String user_base_id, String timestamp, String signature) {

        HashMap<String,String> params = RequestUtils.getBaseParams(LoginPassActivity.this);
        url = "https://api.example/?r=user/user_base/getuser";
        timestamp = Long.toString(System.currentTimeMillis());
        // Needs GlobalContext to hold a login, since the user id comes from it, not from the
        // argument.
        user_base_id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        signature = Md5Token.signatureResult(url, user_base_id, timestamp);
        params.put("user_base_id",user_base_id);
        params.put("timestamp",timestamp);
        params.put("signature",signature);
        PostFormBuilder builder = OkHttpUtils.post().url(url);
        builder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {

                Log.e("SendVerifyFragment", "response " + response);
                String string = response.toString();
                try {
                    JSONObject json = new JSONObject(string);
                    Log.e("SendVerifyFragment", "json " + json);

                    int errcode = json.optInt("errcode");
                    String errmsg = json.optString("errmsg");
                    // The profile is used only when errcode is 0 and errmsg is "ok"; otherwise
                    // phone keeps its layout text.
                    if (errcode == 0 && "ok".equals(errmsg)) {
                        JSONObject data = json.optJSONObject("data");
                        Log.e("返回数据", "data " + data);
                        if (data != null && !"".equals(data)){
                            info = new Gson().fromJson(data.toString(),UserInfo.class);
                            phone.setText(TextUtils.isEmpty(info.mobile)? "0" : info.mobile);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("SendVerifyFragment", string);
            }
        });
    }

}
