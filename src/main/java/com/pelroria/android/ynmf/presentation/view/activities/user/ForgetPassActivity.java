/*
 * Second step of password reset. The mobile number comes from the "mobile" extra, which
 * ForgetPasswordEnterActivity sets right after a code was texted. Here the user enters that SMS
 * code and a new password. The resend button restarts a 60-second countdown and posts a new
 * sendsms request. The next button posts mobile, code and password to the lostpasswd endpoint, and
 * on errcode 0 stores the returned login globally and moves to LoginStartActivity. A touch
 * override hides the keyboard on taps outside the focused input.
 */
package com.pelroria.android.ynmf.presentation.view.activities.user;

import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.view.activities.BaseOldActivity;
import com.pelroria.android.ynmf.presentation.view.bean.Login;
import com.pelroria.android.ynmf.presentation.view.bean.LoginInfo;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.util.NetUtils;
import com.pelroria.android.ynmf.util.RequestUtils;
import com.pelroria.android.ynmf.util.TimeButton;
import com.pelroria.android.ynmf.util.ToastUtils;
import com.pelroria.android.ynmf.util.ToasttUtil;
import com.pelroria.android.ynmf.util.UIUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassActivity extends BaseOldActivity implements View.OnClickListener{
    /**
     * mTimeButton is both the resend control and the countdown display.
     */
    private  TimeButton mTimeButton;
    private ImageView iv_back;
    private TextView mTitle;
    private CheckBox mCheckBox;
    private LinearLayout psdShow;
    /**
     * mContext is this activity, kept so the anonymous network callbacks can show toasts.
     */
    private Context mContext;
    private Button bt_next;
    /**
     * The phone_et field is read as the SMS code and pwd_et as the new password.
     */
    private  EditText phone,pwd;
    /**
     * mPhone is taken from the intent and is not editable on this screen; mPwd and mSms are
     * refreshed on each next tap.
     */
    private String mPhone,mPwd,mSms;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initView() {
        mContext=this;
        iv_back=(ImageView) findViewById(R.id.iv_back);
        mTitle=(TextView) findViewById(R.id.tv_title);
        bt_next=(Button) findViewById(R.id.bt_next);
        mCheckBox=(CheckBox) findViewById(R.id.checkbox);
        psdShow=(LinearLayout) findViewById(R.id.psw_show);
        phone=(EditText) findViewById(R.id.phone_et);
        pwd=(EditText) findViewById(R.id.pwd_et);
        mTimeButton=(TimeButton) findViewById(R.id.tv_zcfs);
        mTimeButton.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        psdShow.setOnClickListener(this);
        bt_next.setOnClickListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ForgetPassActivity");
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ForgetPassActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void initData() {
        // The countdown starts at once because the previous screen has already sent a code.
        // 60*1000 gives a 60,000 ms length, and the label shows the resend text before the
        // remaining seconds.
        mTimeButton.startTimer();
        mTimeButton.setTextColor(Color.rgb(255,255,255));
        mTimeButton.setTextAfter("s").setTextBefore("再次发送").setLenght(60*1000);
        mPhone = getIntent().getStringExtra("mobile");
        iv_back.setImageResource(R.mipmap.title_back_arrow);
        mTitle.setText("密码重置");
        mTitle.setTextColor(Color.rgb(255, 255, 255));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_zcfs:
                // The countdown restarts and the sent toast appears before the request returns.
                mTimeButton.startTimer();
                Toast.makeText(this,"已发送",Toast.LENGTH_SHORT).show();
                sendCode(mPhone);
                break;
            case R.id.bt_next:
                mPwd = pwd.getText().toString().trim();
                mSms = phone.getText().toString().trim();
                // Only the code is checked for emptiness; the password is sent as typed after
                // trimming.
                if (TextUtils.isEmpty(mSms)){
                    ToasttUtil.makeShortText(mContext, "验证码不能为空");
                }else {
                    ForgetForHttp(mPhone,mPwd,mSms);
                }
                break;
            case R.id.psw_show:
                // The checkbox mirrors visibility: unchecked means the password is hidden, so a
                // tap switches to visible-password input and checks the box, and the next tap
                // reverses both.
                if (mCheckBox.isChecked()==false){
                    pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mCheckBox.setChecked(true);
                }else {
                    pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mCheckBox.setChecked(false);
                }
                break;
        }
    }

    public void ForgetForHttp(String mobile , final String password, String smscode){
        //判断网络
        if(!NetUtils.isConnected(this)){
            // Without a connection the user gets a toast and no request is made.
            ToastUtils.show(this, "请检查网络状态");
            return;
        }else{

            HashMap<String,String> params= RequestUtils.getBaseParams(this);
            params.put("mobile",mobile);
            params.put("smscode",smscode);
            params.put("password",password);
            PostFormBuilder builder=OkHttpUtils.post().url("https://appapi.example/?r=user/register_login/lostpasswd");
            builder.params(params).build() .execute( new StringCallback()
            {
                @Override
                public void onError(Call call, Exception e, int id)
                {
                }

                @Override
                public void onResponse(String response, int id)
                {
                    Log.e("LoginFragment", response.toString());
                    if(!TextUtils.isEmpty(response)){
                        // The whole body is mapped to LoginInfo. On errcode 0 the returned Login
                        // replaces the global one, then the login start screen opens and this
                        // activity finishes so it leaves the back stack.
                        LoginInfo homeInfo = new Gson().fromJson(response, LoginInfo.class);

                        if(homeInfo.errcode==0){
                            Login mLogin = homeInfo.getData();
                            GlobalContext.getInstance().setLogin(mLogin);
                            Intent intent=new Intent();
                            intent.setClass(ForgetPassActivity.this,LoginStartActivity.class);
                            startActivity(intent);
                            finish();
                        }else{
                            // Every nonzero errcode is reported as a wrong verification code.
                            ToasttUtil.makeShortText(mContext,"验证码输入错误");
                        }

                    }
                }

            });

        }

    }

    //重写方法，点击空白处收起键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press, if UIUtil.isShouldHideInput judges the touch to be outside the focused view,
        // the keyboard is dismissed via that view's window token. The event still goes through
        // normal dispatch so the tapped view reacts.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (UIUtil.isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Only non-press actions the window did not consume reach this fallback to the activity's
        // own onTouchEvent.
        return onTouchEvent(ev);
    }
    private void sendCode(String mobile){
        // Sends only the mobile number, while the request on the entry screen also adds an action
        // parameter.
        HashMap<String,String> params=RequestUtils.getBaseParams(this);
        params.put("mobile",mobile);
        PostFormBuilder builder= OkHttpUtils.post().url("https://appapi.example/?r=common/service/sendsms");
        builder.params(params).build() .execute( new StringCallback()
        {
            @Override
            public void onError(Call call, Exception e, int id)
            {
                Log.e("SendVerifyFragment", "err ");
            }

            @Override
            public void onResponse(String response, int id)
            {
                Log.e("SendVerifyFragment", "response " +response);
                String  strJson = response.toString();
                JSONObject json;
                try {
                    json = new JSONObject(strJson);
                    int errorCode = json.optInt("errcode");
                    String errorMsg = json.optString("errmsg");
                    if (errorCode == 0 && "ok".equals(errorMsg)) {
                        // On success the button becomes clickable again and the countdown restarts
                        // with the get-code wording.
                        mTimeButton.setClickable(true);
                        mTimeButton.startTimer();
                        mTimeButton.setTextAfter("s后重新获取验证码").setTextBefore("获取验证码").setLenght(60*1000);
                    }else if (errorCode == 103) {
                        // errcode 103 shows a notice that the current code has not expired; other
                        // error codes produce no message.
                        ToasttUtil.makeShortText(mContext, "验证码尚未过期，无需重复获取");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

}
