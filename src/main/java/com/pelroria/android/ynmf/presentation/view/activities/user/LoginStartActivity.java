/*
 * Shows the logged-in user's avatar for a fixed delay, then opens the main screen. initData starts
 * a signed getuser request whose response loads the avatar URL into the SimpleDraweeView, and at
 * once queues message 1 on mMainHandler for TIME_IMAGE_SKIP ms later. When that message arrives
 * the activity starts MainActivity_ and finishes; the avatar request neither delays nor cancels
 * the timer.
 */
package com.pelroria.android.ynmf.presentation.view.activities.user;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.view.activities.BaseOldActivity;
import com.pelroria.android.ynmf.presentation.view.activities.MainActivity_;
import com.pelroria.android.ynmf.presentation.view.bean.UserInfo;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.util.Md5Token;
import com.pelroria.android.ynmf.util.RequestUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginStartActivity extends BaseOldActivity {

    /**
     * Delay in milliseconds before message 1 moves on: 3000 gives three seconds on this screen.
     */
    private static final long TIME_IMAGE_SKIP = 3000;
    /**
     * The no-arg Handler binds to the looper of the thread creating the activity. Only what == 1
     * acts, starting MainActivity_ and finishing this screen so back does not return here.
     */
    private Handler mMainHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setClass(getApplication(), MainActivity_.class);
                    startActivity(intent);
                    finish();
                }
                break;
                default:
                    break;
            }
        }

    };
    private SimpleDraweeView mHeadView;
    private UserInfo info;
    private String url;
    private String user_base_id;
    private String timestamp;
    private String signature;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_register_cache;
    }

    @Override
    protected void initView() {
        mHeadView = (SimpleDraweeView) findViewById(R.id.head_view);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("LoginStartActivity"); //统计页面
        MobclickAgent.onResume(this);       //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoginStartActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Left by back before the delay ends, the main screen is not opened.
        mMainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Request and timer run independently: a profile that arrives after 3000 ms is loaded into
        // a screen that has already moved on.
        userForHttp(user_base_id, timestamp, signature);
        mMainHandler.sendEmptyMessageDelayed(1, TIME_IMAGE_SKIP);
    }
    /**
     * The arguments are overwritten inside; the user id comes from GlobalContext, which must hold
     * a login.
     */
    private void userForHttp(String user_base_id, String timestamp, String signature) {

        HashMap<String, String> params = RequestUtils.getBaseParams(this);
        url = "https://api.example/?r=user/user_base/getuser";
        timestamp = Long.toString(System.currentTimeMillis());
        user_base_id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        signature = Md5Token.signatureResult(url, user_base_id, timestamp);
        params.put("user_base_id", user_base_id);
        params.put("timestamp", timestamp);
        params.put("signature", signature);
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
                    // The avatar loads only when errcode is 0 and errmsg is "ok"; errors, bad JSON
                    // or a missing data object leave the view unchanged.
                    if (errcode == 0 && "ok".equals(errmsg)) {
                        JSONObject data = json.optJSONObject("data");
                        Log.e("返回数据", "data " + data);
                        if (data != null && !"".equals(data)) {
                            info = new Gson().fromJson(data.toString(), UserInfo.class);
                            // A null or empty icon is passed on as an empty string instead.
                            mHeadView.setImageURI(TextUtils.isEmpty(info.icon) ? "" : info.icon);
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
