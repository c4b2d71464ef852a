/*
 * Shows the signed-in user's invite code image and the fans who joined through it, and lets the
 * user share the code. getLayoutResID, initView and initData are hooks of BaseOldActivity.
 * initView binds the views and click handlers. initData starts commandHttp and sets up an empty
 * fan adapter. On a successful reply, commandHttp loads the image, builds the share parameters in
 * paramDto, and either shows the no-fans hint or appends the fans to the adapter's list.
 */
package com.pelroria.android.ynmf.presentation.view.activities.user;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.model.dto.ShareParamDto;
import com.pelroria.android.ynmf.presentation.view.HorizontalListView;
import com.pelroria.android.ynmf.presentation.view.activities.BaseOldActivity;
import com.pelroria.android.ynmf.presentation.view.adapters.CommandAdapter;
import com.pelroria.android.ynmf.presentation.view.bean.CommandInfo;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.presentation.view.widgets.ShareStarpwindow;
import com.pelroria.android.ynmf.util.ActivityJumpUtils;
import com.pelroria.android.ynmf.util.Md5Token;
import com.pelroria.android.ynmf.util.RequestUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 星星口令
 */
public class CommandActivity extends BaseOldActivity implements View.OnClickListener {

    //返回箭头
    private ImageView back;
    private TextView why;
    //星星口令二维码
    private SimpleDraweeView mStarCoding;
    //无粉丝时显示的提示
    private TextView mWordNul;
    private RelativeLayout mMun;
    private String signature;
    private String timestamp;
    private String user_base_id;
    private CommandInfo info;
    //分享布局（因为popupwindow需要指定根布局。所以当前需要知道根布局）
    private RelativeLayout rl_fx;
    private ShareParamDto paramDto;
    private List<CommandInfo.Fanslist> mList;
    private CommandAdapter mCommandAdapter;
    private HorizontalListView mListView;
    private Button mShare;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_star_command;
    }

    @Override
    protected void initView() {
        //返回箭头
        back = (ImageView) findViewById(R.id.iv_back);
        //说明链接
        why = (TextView) findViewById(R.id.tv_why);
        //星星口令二维码
        mStarCoding = (SimpleDraweeView) findViewById(R.id.iv_star_coding);
        //无粉丝时显示的提示
        mWordNul = (TextView) findViewById(R.id.tv_word_nul);
        mMun = (RelativeLayout) findViewById(R.id.rl_mun);
        //粉丝头像列表
        mListView = (HorizontalListView) findViewById(R.id.list_view);
        //分享按钮
        findViewById(R.id.bt_share).setOnClickListener(this);
        //分享布局（因为popupwindow需要指定根布局。所以当前需要知道根布局）
        rl_fx = (RelativeLayout) findViewById(R.id.rl_fx);


        why.setOnClickListener(this);
        // Tapping the root layout runs the rl_fx case in onClick, which finishes the screen.
        rl_fx.setOnClickListener(this);
    }

    private void init(View view) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CommandActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CommandActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_fx:
                finish();
                break;
            case R.id.bt_share:
                if (paramDto != null) {
                    ShareStarpwindow shareStarpwindow = new ShareStarpwindow(this, paramDto, 1);
                    // The popup is anchored to rl_fx because the popup window needs the screen's
                    // root layout as its parent.
                    shareStarpwindow.showPopupWindow(rl_fx);

                }
                break;
            case R.id.tv_why:
                ActivityJumpUtils.startWebStartActivity(this, "http://m.shop.example/?r=m/user/pwdreadme");
                break;
        }

    }

    @Override
    protected void initData() {
        // Only the request starts here; its reply writes into mList and mCommandAdapter, created
        // on the next lines, and uses mListView, which comes from initView, so this method depends
        // on initView having run first.
        commandHttp(user_base_id, timestamp, signature);
        mList = new ArrayList<>();
        mCommandAdapter = new CommandAdapter(this, mList, R.layout.regist_horizontal_item);
        mListView.setAdapter(mCommandAdapter);

    }

    /**
     * The three arguments are not read; the user id comes from the global login, and the timestamp
     * and signature are computed fresh on each call.
     */
    public void commandHttp(String user_base_id, String timestamp, String signature) {
        HashMap<String, String> params = RequestUtils.getBaseParams(this);
        String Timestamp = Long.toString(System.currentTimeMillis());
        String user_base_id1 = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        // The signature covers the same url the form is posted to, so changing one requires
        // changing the other.
        String signatures = Md5Token.signatureResult("https://appapi.shop.example/?r=user/star_bigv/share_invite", user_base_id1, Timestamp);
        params.put("user_base_id", user_base_id1);
        params.put("timestamp", Timestamp);
        params.put("signature", signatures);
        PostFormBuilder builder = OkHttpUtils.post().url("https://appapi.shop.example/?r=user/star_bigv/share_invite");
        builder.params(params).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String s, int id) {
                Log.e("SendVerifyFragment11", "response " + s);
                String json = s.toString();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(json);
                    Log.e("返回", "json " + jsonObject);
                    int errcode = jsonObject.optInt("errcode");
                    String errmsg = jsonObject.optString("errmsg");
                    // A reply needs both a zero errcode and errmsg "ok"; any other reply leaves
                    // the screen as it was.
                    if (errcode == 0 && "ok".equals(errmsg)) {
                        JSONObject jsonData = jsonObject.optJSONObject("data");
                        if (jsonData == null) {
                        } else {
                            info = new Gson().fromJson(jsonData.toString(), CommandInfo.class);
                            // A missing code URL is passed to the image view as an empty string
                            // instead of null.
                            mStarCoding.setImageURI(info.two_dimension_code == null ? "" : info.two_dimension_code);
                            Log.e("mStarCoding", " info.two_dimension_code " + info.two_dimension_code);
                            if (info == null) {
                                return;
                            }
                            paramDto = new ShareParamDto();
                            // The code image URL serves as both the share image and the share
                            // link; the title, message, invite id and user id come straight from
                            // the reply.
                            paramDto.setImgUrl(info.two_dimension_code);
                            paramDto.setUrl(info.two_dimension_code);
                            paramDto.setTitle(info.share_title);
                            paramDto.setMessage(info.share_content);
                            paramDto.setTypes(4);
                            paramDto.setPassive_id(info.reg_invite_id);
                            paramDto.setPassive_user_base_id(info.user_base_id);

                            // A null or empty fan list shows the hint and hides both the count
                            // area and the list; otherwise the reverse happens, and fans are
                            // appended to mList rather than replacing it, so a second successful
                            // call would add them again.
                            if (info.list == null || info.list.size() <= 0) {
                                mWordNul.setVisibility(View.VISIBLE);
                                mMun.setVisibility(View.GONE);
                                mListView.setVisibility(View.GONE);
                            } else {
                                mWordNul.setVisibility(View.GONE);
                                mMun.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.VISIBLE);
                                mList.addAll(info.list);
                                mCommandAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("SendVerifyFragment", json);

            }
        });


    }
}
