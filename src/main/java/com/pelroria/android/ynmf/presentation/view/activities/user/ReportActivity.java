/*
 * Sends a report with a chosen reason and an optional message. initView wires the back button, the
 * reason radio group and the rl_tj button. onCheckedChanged stores the label of the checked button
 * in the reason field. Tapping rl_tj then posts that reason together with the trimmed message
 * text, the logged-in user id, a timestamp and a signature. Umeng page tracking runs in onResume
 * and onPause.
 */
package com.pelroria.android.ynmf.presentation.view.activities.user;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.model.dto.PostDetailDto;
import com.pelroria.android.ynmf.presentation.model.dto.ShareParamDto;
import com.pelroria.android.ynmf.presentation.view.CustomNestRadioGroup;
import com.pelroria.android.ynmf.presentation.view.activities.BaseOldActivity;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.util.Md5Token;
import com.pelroria.android.ynmf.util.RequestUtils;
import com.pelroria.android.ynmf.util.ToasttUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Report screen. Picking a reason in the radio group shows a toast naming it and keeps it for the report.
 */
public class ReportActivity extends BaseOldActivity implements CustomNestRadioGroup.OnCheckedChangeListener {
    /**
     * Free-text box; its trimmed text is what goes out as the content field.
     */
    private EditText mDelayMessage;

    private TextView mTitle;

    private String article_id;
    private String passive_user_base_id;
    private String content;

    private String signature;
    private String timestamp;
    private PostDetailDto detailDto;
    /**
     * Set to this activity in initView; the response handler uses it to show toasts.
     */
    private Context mContext;

    private RadioButton mSq;
    private RadioButton mGh;
    private RadioButton mGs;
    private RadioButton mFd;
    private RadioButton mQt;

    private String user_base_id;
    private ShareParamDto paramDto;
    private ImageView back;
    /**
     * Label of the last checked reason button; until the user picks one it is null, and that null
     * is what reportHttp puts into the parameters.
     */
    private String reason;

    private RelativeLayout add_Pic;
    private RelativeLayout rl_tj;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_report;
    }

    @Override
    protected  void initView() {
         mContext = this;
        mTitle = (TextView) findViewById(R.id.title_tv);

        // The group is looked up by id and only wired when the layout provides it;
        // onCheckedChanged then receives every selection.
        CustomNestRadioGroup radioGroup = (CustomNestRadioGroup) findViewById(R.id.CustomRadioGroup);
        if (radioGroup != null) {
            radioGroup.setOnCheckedChangeListener(this);
        }
        back = (ImageView) findViewById(R.id.iv_back);

        /**
         * 举报原因选项
         */
        mGh = (RadioButton) findViewById(R.id.rb_gg);
        mSq = (RadioButton) findViewById(R.id.rb_sq);
        mGs = (RadioButton) findViewById(R.id.rb_gs);
        mFd = (RadioButton) findViewById(R.id.rb_fd);
        mQt = (RadioButton) findViewById(R.id.rb_qt);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {  //返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mDelayMessage = (EditText) findViewById(R.id.et_delay_message);
        // Tapping rl_tj sends the report with the chosen reason; reportHttp closes the screen on the answer.
        findViewById(R.id.rl_tj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportHttp(user_base_id, reason, content, timestamp, signature);
            }
        });

        rl_tj = (RelativeLayout) findViewById(R.id.rl_tj);

    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ReportActivity");
        MobclickAgent.onResume(this);
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ReportActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void initData() {
        back.setImageResource(R.mipmap.title_back_white);
        mTitle.setText("举报");
        mTitle.setTextColor(Color.rgb(0, 0, 0));

    }

    /**
     * Returning true lets the items inflated from R.menu.main appear.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    /**
     * Called by CustomNestRadioGroup on each selection. If the event comes from the reason group,
     * it stores the checked button's label as reason and shows a toast whose text is fixed per
     * button id rather than read from the button.
     */
    @Override
    public void onCheckedChanged(CustomNestRadioGroup group, int checkedId) {
        group.check(checkedId);

        if (group.getId() == R.id.CustomRadioGroup) {
            // reason takes the button's displayed label, so the text sent to the server follows
            // the layout's string, not the toast text below.
            reason = ((RadioButton) findViewById(checkedId)).getText().toString();

            // An id outside these five still sets reason but shows no toast.
            if (checkedId == R.id.rb_gg) {  //处理 广告
                Toast.makeText(getApplicationContext(), "广告", Toast.LENGTH_SHORT).show();
            } else if (checkedId == R.id.rb_sq) {//色情
                Toast.makeText(getApplicationContext(), "色情", Toast.LENGTH_SHORT).show();

            } else if (checkedId == R.id.rb_gs) {//灌水
                Toast.makeText(getApplicationContext(), "灌水", Toast.LENGTH_SHORT).show();

            } else if (checkedId == R.id.rb_fd) {//反动
                Toast.makeText(getApplicationContext(), "反动", Toast.LENGTH_SHORT).show();

            } else if (checkedId == R.id.rb_qt) {
                Toast.makeText(getApplicationContext(), "其他", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Of the parameters, only reason is used as passed. Content is the trimmed text of
     * mDelayMessage, and the user id, timestamp and signature are rebuilt here from the login and
     * the clock.
     */
    public void reportHttp(String user_base_id, String reason, String content, String timestamp, String signature) {
        HashMap<String, String> params = RequestUtils.getBaseParams(this);
        final String url = "https://appapi.community.example/?r=user/ucenter/addtipoff";
        // Trimmed, so a message of only spaces is sent as an empty string.
        final String s = mDelayMessage.getText().toString().trim();

        String timeStamp = Long.toString(System.currentTimeMillis());
        user_base_id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        // The signature covers the URL, the user id and this timestamp, the same values that go
        // into the form below.
        String signatureResult =  Md5Token.signatureResult(url,user_base_id,timeStamp);
        params.put("user_base_id", user_base_id);
        params.put("reason", reason);
        params.put("content", s);
        params.put("timestamp", timeStamp);
        params.put("signature", signatureResult);


        PostFormBuilder builder = OkHttpUtils.post().url(url);
        PostFormBuilder postFormBuilder = builder.params(params);
        RequestCall requestCall = postFormBuilder.build();
        requestCall.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                String result = response.toString();
                Log.e("SendVerifyFragment", result);

                // Only errcode 0 counts as success and closes the screen; a refusal shows errmsg.
                // On a network error nothing happens and the screen stays open.
                try {
                    // A body that is not JSON lands in the catch and only prints a stack trace,
                    // with no toast, and the screen stays open.
                    JSONObject json = new JSONObject(result);
                    if (json.optInt("errcode") == 0) {
                        ToasttUtil.makeShortText(mContext, "举报成功");
                        finish();
                    } else {
                        ToasttUtil.makeShortText(mContext, json.optString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });

    }

}
