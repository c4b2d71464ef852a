/*
 * Shows the signed-in user's profile page and sends its taps to other screens. Each time the
 * fragment resumes, it checks GlobalContext's login flag. When logged in, it shows mLine, hides
 * the login prompt layout and posts a signed request for the profile; the JSON reply fills the
 * counts, name, title and avatar and decides whether the wallet and star views show. When logged
 * out, it only swaps those two layouts. The click handlers each start an activity, and those that
 * need the user id read it from GlobalContext's login record at tap time.
 */
package com.pelroria.android.ynmf.presentation.view.fragments;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.view.activities.user.CommandActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.FansNumActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.LoginActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.MailActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.MyAttentionActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.MyCollectionActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.user.MyWalletActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.SettingActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.UserDetailActivity;
import com.pelroria.android.ynmf.presentation.view.bean.UserInfo;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.util.ActivityJumpUtils;
import com.pelroria.android.ynmf.util.Md5Token;
import com.pelroria.android.ynmf.util.RequestUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_user)
public class UserFragment extends Fragment{
    @ViewById(R.id.master)
    TextView mMasterView;
    @ViewById(R.id.head_view)
    SimpleDraweeView mHeadView;
    @ViewById(R.id.collection_num)
    TextView mCollection;
    @ViewById(R.id.fans_num)
    TextView mFans;
    @ViewById(R.id.follow_num)
    TextView mFollowNumView;
    @ViewById(R.id.name)
    TextView mNameView;
    @ViewById(R.id.star_password)
    TextView mStar;
    @ViewById(R.id.tv_start_title)
    TextView mStart;
    @ViewById(R.id.my_wallet)
    TextView mWallet;
    @ViewById(R.id.setting) // 设置
    ImageView mSetting;
    @ViewById(R.id.iv_message)
    ImageView mMessage;
    @ViewById(R.id.iv_grade_explain)
    ImageView mGrade;
    @ViewById(R.id.iv_login_fragment)
    ImageView mLoginFragment;
    @ViewById(R.id.rl_fragment_login_nul)
    RelativeLayout mFragmentLogin;
    @ViewById(R.id.ll_attention)
    LinearLayout mAttention;
    @ViewById(R.id.ll_line)
    LinearLayout mLine;

    /**
     * Endpoint of the latest request; both request methods overwrite it before signing with it.
     */
    private String url;
    /**
     * Written only by lookUpHttp, together with signature, from its last request.
     */
    private String timestamp;
    private String signature;
    private String user_base_id;
    private String user_base_ids;
    /**
     * Profile parsed from the last successful getuser reply; null until one arrives.
     */
    private UserInfo info;
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so Umeng counts page time
        // only while the fragment is resumed.
        MobclickAgent.onPageStart("UserFragment"); //统计页面
        // Checked again on every resume, so coming back from LoginActivity after signing in
        // switches the page to the profile view and fetches it again.
        boolean isLogin = GlobalContext.getInstance().isLogin();
        if (isLogin) {
            mLine.setVisibility(View.VISIBLE);
            mFragmentLogin.setVisibility(View.GONE);
            userForHttp(user_base_id, timestamp,signature);
        } else {
            mLine.setVisibility(View.GONE);
            mFragmentLogin.setVisibility(View.VISIBLE);
        }
    }
    @Override

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UserFragment");
    }

    /**
     * Runs after the injected views are bound but does no setup, so the views' state comes from
     * onResume and the profile reply.
     */
    @AfterViews
    void initView() {

    }

    @Click(R.id.user_home)
    public void userMessageClick(){
        Intent intent = new Intent(getActivity(),UserDetailActivity.class);
        // UserResultFragment opens the same activity with type "2" plus an "attention" object, so
        // this value tells the two callers apart.
        intent.putExtra("type","1");
        getActivity().startActivity(intent);
    }

    @Click(R.id.my_follow)
    public void userMyAttentionClick(){// 跟我有关系的
        Intent intent = new Intent(getActivity(),MyAttentionActivity.class);
        // The id is read from the login record at tap time and sent as a decimal string, which
        // assumes getLogin() returns a record.
        intent.putExtra("user_id",Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id()));
        getActivity().startActivity(intent);
    }

    @Click(R.id.ll_fans_num) // 粉丝
    public void userFansClick(){
        Intent intent = new Intent(getActivity(),FansNumActivity.class);
        intent.putExtra("user_id",Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id()));
        getActivity().startActivity(intent);
    }

    @Click(R.id.ll_attention)
    public void userAttentionClick(){
        // Same target and extra as the my_follow handler, so both views lead to one screen.
        Intent intent = new Intent(getActivity(),MyAttentionActivity.class);
        intent.putExtra("user_id",Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id()));
        getActivity().startActivity(intent);
    }

    @Click(R.id.my_collection)
    public void onCollectionClick() {
        // MyCollectionActivity_ is the generated builder for the activity; the ll_collection
        // handler below starts it the same way.
        MyCollectionActivity_.intent(getActivity()).start();
    }

    @Click(R.id.ll_collection)
    public void collectionClick(){
        MyCollectionActivity_.intent(getActivity()).start();
    }

    @Click(R.id.my_wallet)
    public void myWalletClick(){
        Intent intent = new Intent(getActivity(),MyWalletActivity.class);
        getActivity().startActivity(intent);
    }

    @Click(R.id.iv_message)
    public void myMessageClick(){
        Intent intent = new Intent(getActivity(),MailActivity.class);
        getActivity().startActivity(intent);
    }

    @Click(R.id.star_password)
    public void starClick() {
        Intent intent = new Intent(getActivity(), CommandActivity.class);
        getActivity().startActivity(intent);
    }
    @Click(R.id.head_view)
    void onHeadClick() {

    }


    @Click(R.id.setting)
    public void settingClick(){
        Intent intent = new Intent(getActivity(),SettingActivity.class);
        getActivity().startActivity(intent);
    }

    @Click(R.id.iv_login_fragment)
    public void loginClick() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        getActivity().startActivity(intent);
    }
    @Click(R.id.iv_grade_explain)
    public void titleClick(){
        // Opens CommandActivity through ActivityJumpUtils with a fixed web page address.
        ActivityJumpUtils.startCommandActivity(getActivity(),"http://m.service.example/?r=m/user/grouplist");
    }

    /**
     * Fetches the profile for the logged-in user. It starts from the shared base parameters, then
     * adds the id from the login record, the current time in milliseconds, and an MD5 signature
     * computed over the URL, that id and that time. The three sent values must match what was
     * signed, so change them together.
     */
    private void userForHttp(String user_base_id,String timestamp,String signature){
        HashMap<String,String> params = RequestUtils.getBaseParams(getActivity());
        url = "https://appapi.service.example/?r=user/user_base/getuser";
        String requestTime = Long.toString((System.currentTimeMillis()));
        int loginId = GlobalContext.getInstance().getLogin().getUser_base_id() ;
        // Long.toString widens the int, so an id such as 1024 is sent as "1024".
        String userBaseId = Long.toString(loginId);
        String requestSignature = Md5Token.signatureResult(url, userBaseId, requestTime);
        params.put("user_base_id",userBaseId);
        params.put("timestamp",requestTime);
        params.put("signature",requestSignature);
        OkHttpUtils
                .post()
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    // Failures are not handled, so the views keep whatever they last showed.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("SendVerifyFragment", "response " + response);
                        String data = response.toString();
                        try {
                            JSONObject json = new JSONObject(data);
                            Log.e("SendVerifyFragment", "json " + json);
                            int errcode = json.optInt("errcode");
                            String errmsg = json.optString("errmsg");

                            // Success needs both errcode 0 and errmsg exactly "ok". A reply
                            // without errcode reads as 0 through optInt, but it still fails unless
                            // errmsg is "ok".
                            if (errcode == 0 && "ok".equals(errmsg)) {
                                JSONObject datas = json.optJSONObject("data");
                                // optJSONObject gives null when data is missing or not an object,
                                // which ends handling with the views untouched.
                                if(datas == null || "".equals(datas)){
                                    return;
                                }
                                info = new Gson().fromJson(datas.toString(),UserInfo.class);
                                Log.e("返回数据","data "+datas);
                                // With no types value, the method returns before any count or name
                                // is written.
                                if(info.types == null){
                                    return;
                                }
                                // types "1" and "2" both hide the wallet and star entries, and "3"
                                // hides the wallet but shows the star entry. Any other value
                                // leaves their visibility as before.
                                if(info.types.equals("1")){
                                    mWallet.setVisibility(View.GONE);
                                    mStar.setVisibility(View.GONE);
                                }
                                if(info.types.equals("2")){
                                    mWallet.setVisibility(View.GONE);
                                    mStar.setVisibility(View.GONE);
                                }
                                if(info.types.equals("3")){
                                    mWallet.setVisibility(View.GONE);
                                    mStar.setVisibility(View.VISIBLE);
                                }

                                // Counts fall back to "0" and text to "" when absent or empty; for
                                // example, a missing req_fans shows 0 fans.
                                mFollowNumView.setText(TextUtils.isEmpty(info.req_attention) ? "0" : info.req_attention);
                                mFans.setText(TextUtils.isEmpty(info.req_fans) ? "0" : info.req_fans);
                                mCollection.setText(TextUtils.isEmpty(info.req_favorite) ? "0" : info.req_favorite);
                                mNameView.setText(TextUtils.isEmpty(info.nickname) ? "" : info.nickname);
                                mMasterView.setText(TextUtils.isEmpty(info.req_call) ? "" : info.req_call);
                                mHeadView.setImageURI(TextUtils.isEmpty(info.icon) ? "" : info.icon);
                                mStart.setText(TextUtils.isEmpty(info.title) ? "" : info.title);

                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only printed, and the raw reply is still logged
                            // below.
                            e.printStackTrace();
                        }
                        Log.e("SendVerifyFragment", data);
                    }
                });
    }

    /**
     * Posts a clearmessage request signed the same way as userForHttp, with user_base_id_b added.
     * It stores the timestamp and signature in the shared fields, which onResume then passes to
     * userForHttp. The reply is only logged.
     */
    public void lookUpHttp(String user_base_id_a,String user_base_id_b){
        HashMap<String,String> params = RequestUtils.getBaseParams(getActivity());
        url = "https://appapi.service.example/?r=user/message/clearmessage";
        timestamp = Long.toString((System.currentTimeMillis()));
        // This local shadows the user_base_id field, which keeps its value.
        int user_base_id = GlobalContext.getInstance().getLogin().getUser_base_id() ;
        String userBaseId = Long.toString(user_base_id);
        signature = Md5Token.signatureResult(url, userBaseId, timestamp);
        params.put("user_base_id",userBaseId);
        params.put("timestamp",timestamp);
        params.put("signature",signature);
        params.put("user_base_id_b",user_base_id_b);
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
                        String data = response.toString();
                        Log.e("SendVerifyFragment", data);
                    }
                });
    }
}
