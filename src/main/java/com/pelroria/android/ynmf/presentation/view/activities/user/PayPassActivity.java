/*
 * Shows the pay-password setup screen: a password field that can be switched between masked and
 * visible text, and a countdown button that requests an SMS code for the phone number entered.
 * Taps on the show toggle and the code button both go through onClick. The code request sends only
 * the phone number and action "1", and its reply is only logged. Touch dispatch hides the soft
 * keyboard when UIUtil says a press calls for it, and analytics page tracking runs in onResume and
 * onPause.
 */
package com.pelroria.android.ynmf.presentation.view.activities.user;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.view.activities.BaseOldActivity;
import com.pelroria.android.ynmf.util.RequestUtils;
import com.pelroria.android.ynmf.util.TimeButton;
import com.pelroria.android.ynmf.util.UIUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 支付密码
 */
public class PayPassActivity extends BaseOldActivity implements View.OnClickListener {

    private EditText pwd;//密码输入框
    private LinearLayout psdShow;//密码显示
    private CheckBox mCheckBox;//选择框
    private TimeButton mTimeButton;//获取验证码按钮
    private Context mContext;
    private ImageView back;//返回按钮
    private TextView title;//标题栏

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_pass_setting;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.title_tv);
        back = (ImageView) findViewById(R.id.iv_back);
        //密码显示
        psdShow = (LinearLayout) findViewById(R.id.psw_show);
        //选择框
        mCheckBox = (CheckBox) findViewById(R.id.checkbox);
        pwd = (EditText) findViewById(R.id.pwd_et);
        //上下文
        mContext = this;
        //密码显示切换
        psdShow.setOnClickListener(this);
    //验证码

        mTimeButton = (TimeButton) findViewById(R.id.s_but);
        // Configures the countdown: "s" after the count, the prompt text before it, and 60 * 1000
        // = 60000 passed as the length.
        mTimeButton.setTextAfter("s").setTextBefore("获取验证码").setLenght(60 * 1000);
        mTimeButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        title.setText("设置支付密码");
        title.setTextColor(Color.rgb(0,0,0));
        back.setImageResource(R.mipmap.title_back_white);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PayPassActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PayPassActivity"); // 保证 onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.psw_show:
                // The checkbox records the current mode: unchecked means masked, so a tap switches
                // to visible-password input and checks it, while checked switches back to masked
                // and unchecks it.
                if (!mCheckBox.isChecked()){
                    pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mCheckBox.setChecked(true);
                }else {
                    pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mCheckBox.setChecked(false);
                }

                break;
            //发送验证码
            case R.id.s_but:
                sendCode();
                break;
        }
    }

    private void sendCode() {


        HashMap<String, String> params = RequestUtils.getBaseParams(this);
        // The phone is read from phone_et at click time and trimmed at both ends, so " 138 " is
        // sent as "138" and an empty field is sent as an empty string.
        EditText phoneInput = (EditText)findViewById(R.id.phone_et);
        String mobile = phoneInput.getText().toString().trim();

        params.put("mobile", mobile);
        params.put("action","1");

        // Neither callback checks the reply or changes the UI; both only log.
        OkHttpUtils.post().url("https://api.service.example/?r=common/service/sendsms").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("SendVerifyFragment", "err ");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("SendVerifyFragment", "response "+response);
                String responseStr = response.toString();

                Log.e("SendVerifyFragment",responseStr);

            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press, hides the keyboard for the focused view when UIUtil.isShouldHideInput
        // agrees, then dispatches the event normally through super.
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
        return onTouchEvent(ev);
    }
}
