/*
 * Lets the logged-in user type feedback and submit it to the suggestion endpoint, closing the
 * screen once the server reports success. initView wires the back icon and the submit button, and
 * initData sets the title text and colors. Each submit press reads the edit text and signs a fresh
 * request in addsuggestHttp. dispatchTouchEvent hides the soft keyboard on a press when UIUtil
 * decides it should.
 */
package com.pelroria.android.ynmf.presentation.view.activities.user;

import android.content.Context;
import android.graphics.Color;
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
import com.pelroria.android.ynmf.util.UIUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class OpinionActivity extends BaseOldActivity  {
    private ImageView back, iv_pic;
    private EditText mDelayMessage;
    private String content, url, timestamp, signature, user_base_id;
    private TextView title;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_opinion;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        back = (ImageView) findViewById(R.id.iv_back);
        title = (TextView) findViewById(R.id.title_tv);
        mDelayMessage = (EditText) findViewById(R.id.et_delay_message);
        // Everything the request needs is read inside addsuggestHttp at the moment of the press.
        findViewById(R.id.bt_tj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addsuggestHttp(user_base_id, content, timestamp, signature);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("OpinionActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OpinionActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initData() {
        title.setText("我要吐槽");
        back.setImageResource(R.mipmap.title_back_white);
        // Color.rgb(0, 0, 0) is opaque black, shown next to the back icon set above.
        title.setTextColor(Color.rgb(0, 0, 0));
    }


    public void addsuggestHttp(String user_base_id, String content, String timestamp, String signature) {
        HashMap<String, String> params = RequestUtils.getBaseParams(this);
        // Content, timestamp and user id are read at call time, so each submission gets its own
        // timestamp and a signature computed over the endpoint URL, that user id and that
        // timestamp; the content is trimmed and is not among the signed values.
        String  content1 = mDelayMessage.getText().toString().trim();
        String timestamp1 = Long.toString(System.currentTimeMillis());
        String user_base_id1 = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        String signature1 = Md5Token.signatureResult("https://api.app.example/?r=user/ucenter/addsuggestion", user_base_id1, timestamp1);
        params.put("user_base_id", user_base_id1);
        params.put("content", content1);
        params.put("timestamp", timestamp1);
        params.put("signature", signature1);
        PostFormBuilder formBuilder = OkHttpUtils
                .post()
                .url("https://api.app.example/?r=user/ucenter/addsuggestion");
        formBuilder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                String s = response.toString();
                Log.e("SendVerifyFragment", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    Log.e("SendVerifyFragment12", "json " + jsonObject);
                    int errcode = jsonObject.optInt("errcode");
                    Log.e("SendVerifyFragment12", "json " + jsonObject);
                    String errmsg = jsonObject.optString("errmsg");
                    // Success needs errcode 0 (also the optInt default when the key is missing)
                    // and errmsg exactly "ok"; only then does the screen close, otherwise the
                    // typed text stays in place for another try.
                    if (errcode == 0 && "ok".equals(errmsg)) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("SendVerifyFragment", s);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the keyboard is hidden when UIUtil.isShouldHideInput approves for the
        // focused view and this event, and then the event goes through the normal Activity
        // dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (UIUtil.isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // getSystemService can return null, so the hide call is made only when a manager
                // was obtained.
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        // Other actions follow the default Activity routing: the window's view hierarchy gets the
        // event first, and onTouchEvent runs only if nothing there consumed it.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }


}
