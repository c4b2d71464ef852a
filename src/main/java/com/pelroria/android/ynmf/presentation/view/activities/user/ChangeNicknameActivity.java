/*
 * Lets the logged-in user change their nickname. The user types up to 12 characters and taps save,
 * which calls modHttp to post a signed edit request. On success the new name is saved through
 * SPUtils under nicheng, RESULT_OK is set and the screen closes; server errors show as toasts and
 * keep it open. Taps outside the focused input hide the keyboard through the overridden
 * dispatchTouchEvent.
 */
package com.pelroria.android.ynmf.presentation.view.activities.user;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.view.activities.BaseOldActivity;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.util.Md5Token;
import com.pelroria.android.ynmf.util.RequestUtils;
import com.pelroria.android.ynmf.util.SPUtils;
import com.pelroria.android.ynmf.util.ToasttUtil;
import com.pelroria.android.ynmf.util.UIUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改昵称的界面
 */
public class ChangeNicknameActivity extends BaseOldActivity implements View.OnClickListener {

    private TextView accomplish;
    private ImageView back;
    private TextView tv;
    private EditText mName;
    private String timestamp;
    private String user_base_id;
    private String signature;
    private String url;
    /**
     * Trimmed input captured when modHttp runs; the success handler stores this value, so it
     * matches what was sent.
     */
    private String Name;
    private Context mContext;
    /**
     * data.affected from the last successful reply, as a string; null when data is absent.
     */
    private String affected;


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_changenickname;
    }

    @Override
    protected void initView() {
        mContext = this;
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern.compile(regEx);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        back = (ImageView) findViewById(R.id.iv_back);
        tv = (TextView) findViewById(R.id.title_tv);
        accomplish = (TextView) findViewById(R.id.tv_accomplish);
        mName = (EditText) findViewById(R.id.et_name);
        // Caps typed text at 12 characters; trimming in modHttp can make the sent name shorter,
        // even empty.
        mName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        accomplish.setOnClickListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ChangeNicknameActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ChangeNicknameActivity");
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void initData() {
        back.setImageResource(R.mipmap.title_back_white);
        tv.setText("修改昵称");
        tv.setTextColor(Color.rgb(0, 0, 0));
        accomplish.setText("保存");
        accomplish.setTextColor(Color.rgb(246, 72, 97));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_accomplish:
                // The fields passed here are never assigned before this call; modHttp builds its
                // own id, timestamp, signature and name.
                modHttp(user_base_id,timestamp,signature,Name);
                break;
            default:
                break;
        }
    }


    // Hides the soft keyboard when touching outside the focused input
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = false;
        // Only a press start may hide the keyboard, and the press is then dispatched normally so
        // the touched view still gets it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (UIUtil.isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            ret = super.dispatchTouchEvent(ev);
        } else {
            // Other actions go straight to the window and fall back to onTouchEvent when no view
            // consumes them, the same order the default dispatch uses.
            if (getWindow().superDispatchTouchEvent(ev)) {
                ret = true;
            } else {
                ret = onTouchEvent(ev);
            }
        }
        return ret;
    }


    /**
     * Reads the input at call time, so the nickname argument is ignored like the id, timestamp and
     * signature arguments, which are rebuilt from the logged-in user, the current time and
     * Md5Token over the edit URL.
     */
    public void modHttp(String user_base_id, String timestamp, String signature, String nickname) {

        HashMap<String, String> params = RequestUtils.getBaseParams(this);
        Name = mName.getText().toString().trim();
        url = "https://appapi.example/?r=user/ucenter/edituser";
        timestamp = Long.toString(System.currentTimeMillis());
        user_base_id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        signature = Md5Token.signatureResult(url, user_base_id, timestamp);
        params.put("user_base_id", user_base_id);
        params.put("timestamp", timestamp);
        params.put("signature", signature);
        params.put("nickname", Name);
        Log.e("BaseActivity", "user_base_id:" + user_base_id + "---timestamp:" + timestamp);

        OkHttpUtils
                .post()
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String string = response.toString();
                        try {
                            JSONObject json = new JSONObject(string);
                            Log.e("SendVerifyFragment", "response " + json);
                            int errcode = json.optInt("errcode");
                            String errmsg = json.optString("errmsg");
                            // Success needs errcode 0 and errmsg "ok"; anything else shows errmsg
                            // and returns, leaving the screen open for another try.
                            if (errcode == 0 && "ok".equals(errmsg)) {
                                JSONObject data = json.optJSONObject("data");
                                affected = data != null ? data.optString("affected") : null;
                                if (data != null && !"".equals(data)) {
                                    // An affected value of "0" is reported as an empty nickname
                                    // and the screen stays open; any other value counts as saved.
                                    if(affected.equals("0")){
                                        ToasttUtil.makeShortText(mContext, "昵称不能为空");
                                        return;
                                    }else {
                                        ToasttUtil.makeShortText(mContext, "昵称修改成功");
                                        // The name is stored under nicheng before RESULT_OK is
                                        // set, so a caller reading that key on the result sees the
                                        // update.
                                        SPUtils.put(mContext, "nicheng", Name);
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                }
                            } else {
                                ToasttUtil.makeShortText(mContext, errmsg);
                                return;
                            }
                            // When the reply succeeds without a data object, control comes here
                            // and the screen closes with no toast and nothing saved.
                            finish();
                        } catch (JSONException e) {
                            // A reply that isn't valid JSON is only printed; the screen stays
                            // open.
                            e.printStackTrace();
                        }
                        Log.e("SendVerifyFragment", string);
                    }
                });
    }
}
