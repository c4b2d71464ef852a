/*
 * First step of password reset. A tap on the send button validates the typed number, and phoneHttp
 * then asks the ckmobile endpoint whether that number is registered. If it is, sendCode requests
 * an SMS and, on success, opens ForgetPassActivity with the number under request code 111. When
 * that screen closes, onActivityResult clears the number field. The mobile field is shared state:
 * it is set on the tap and read later by sendCode.
 */
package com.pelroria.android.ynmf.presentation.view.activities.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.view.activities.BaseOldActivity;
import com.pelroria.android.ynmf.presentation.view.bean.MailInfo;
import com.pelroria.android.ynmf.util.RequestUtils;
import com.pelroria.android.ynmf.util.TimeButton;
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

public class ForgetPasswordEnterActivity extends BaseOldActivity implements View.OnClickListener{
    private Context mContext;
    private TextView title;
    /**
     * mobile is written on each send tap and read by sendCode without a parameter, so it holds the
     * number that phoneHttp checked. url holds the ckmobile endpoint once phoneHttp runs.
     */
    private String mobileRegex,mobile,url;
    private ImageView back;
    /**
     * mMailInfo holds the data object of the ckmobile reply; only its exist flag is read.
     */
    private MailInfo mMailInfo;
    private EditText phone;
    private Button send_verify;
    private TimeButton timeButton;
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_send_verify;
    }

    @Override
    protected void initView() {
        // The back arrow closes this screen. The same view is looked up again as back only so
        // initData can set its image.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mContext=this;
        phone=(EditText) findViewById(R.id.phone_et);
        back=(ImageView) findViewById(R.id.iv_back);
        title=(TextView) findViewById(R.id.tv_title);
        timeButton=(TimeButton) findViewById(R.id.send_verify);
        timeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.send_verify:
                mobile=phone.getText().toString().trim();
                // The first branch accepts 11-digit mobiles starting 13 to 19, such as 13812345678
                // or 17012345678; the other branches need a leading 0.
                mobileRegex="((^1[3-9][0-9]{9}$)|(^0[1,2]{1}\\d{1}-?\\d{8}$)|(^0[3-9] {1}\\d{2}-?\\d{7,8}$)" +
                        "|(^0[1,2]{1}\\d{1}-?\\d{8}-(\\d{1,4})$)|(^0[3-9]{1}\\d{2}-? \\d{7,8}-(\\d{1,4})$))";
                // Empty input and a failed pattern each get their own toast, and only a matching
                // number reaches the network.
                if (TextUtils.isEmpty(mobile)){
                    ToasttUtil.makeShortText(mContext,"手机号不能为空");
                }else if (!mobile.matches(mobileRegex)){
                    ToasttUtil.makeShortText(mContext,"请输入正确手机号码");
                }else {
                    phoneHttp(mobile);
                }
                break;
        }
    }

    @Override
    protected void initData() {
        back.setImageResource(R.mipmap.title_back_arrow);
        title.setText("密码重置");
        title.setTextColor(Color.rgb(255, 255, 255));
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ForgetPasswordEnterActivity");
        MobclickAgent.onResume(this);
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ForgetPasswordEnterActivity");
        MobclickAgent.onPause(this);
    }

    private void sendCode(){
        HashMap<String,String> params=RequestUtils.getBaseParams(this);
        params.put("mobile",mobile);
        // Besides the base parameters this request carries the mobile and the action value "1".
        params.put("action","1");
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
                    // Success needs errcode 0 and errmsg "ok". The countdown starts and the code
                    // entry screen is launched with the number, and the timer texts are set after
                    // that launch.
                    if (errorCode == 0 && "ok".equals(errorMsg)) {
                        timeButton.setClickable(true);
                        timeButton.startTimer();
                        Intent intent=new Intent();
                        intent.setClass(ForgetPasswordEnterActivity.this,ForgetPassActivity.class);
                        intent.putExtra("mobile",mobile);
                        startActivityForResult(intent,111);
                        timeButton.setTextAfter("s后重新获取验证码").setTextBefore("获取验证码").setLenght(60*1000);
                    }else if (errorCode == 103) {
                        ToasttUtil.makeShortText(mContext, "验证码尚未过期，无需重复获取");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (count>10){
            timeButton.setEnabled(true);
        }else {
            timeButton.setEnabled(false);
        }
    }

    public void afterTextChanged(Editable s) {

    }
    //重写方法，点击空白处收起键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Same keyboard-dismiss dispatch as the reset screen. A press outside the focused input
        // hides the keyboard and then dispatches normally, while other actions go to the window
        // and fall back to onTouchEvent.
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
    public void phoneHttp(String mobile){
        HashMap<String,String> params= RequestUtils.getBaseParams(this);
        url="https://appapi.example/?r=user/user_base/ckmobile";

        params.put("mobile",mobile);
        PostFormBuilder builder= OkHttpUtils.post().url(url);
        builder.params(params).build() .execute( new StringCallback()
        {
            @Override
            public void onError(Call call, Exception e, int id)
            {
                // A failed request shows a fetch-failed toast, and no code is sent.
                ToasttUtil.makeShortText(mContext,"获取失败");

            }

            @Override
            public void onResponse(String response, int id)
            {
                JSONObject json;
                String  strJson = response.toString();
                try {
                    json = new JSONObject(strJson);

                    int errorCode = json.optInt("errcode");
                    String errorMsg = json.optString("errmsg");
                    // Only errcode 0 with errmsg "ok" goes on to inspect the data object.
                    if (errorCode == 0&& "ok".equals(errorMsg)) {

                        JSONObject data = json.optJSONObject("data");
                        if(data!=null){
                            mMailInfo = new Gson().fromJson(data.toString(), MailInfo.class);
                            // An exist value of "n" means the number is not registered and stops
                            // here; any other value goes on to sendCode.
                            if(mMailInfo.exist.equals("n")){
                                ToasttUtil.makeShortText(mContext,"当前手机号没有注册");

                            }else {
                                sendCode();
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only printed, so the user sees no message.
                    e.printStackTrace();
                }
                Log.e("SendVerifyFragment", strJson);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 111 matches the launch in sendCode. The result code is not checked, so the
        // field clears however the reset screen closed, whether by its back arrow or after a
        // successful reset.
        if(requestCode==111){
            phone.setText("");
        }
    }
}
