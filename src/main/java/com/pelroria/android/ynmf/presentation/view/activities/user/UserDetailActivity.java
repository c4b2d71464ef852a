/*
 * Shows a user's profile page: a header view with name, avatar, blurred background and counts,
 * above a list of that user's posts. initData reads the intent's "type" extra. For "1" it shows
 * the logged-in user's own page with post buttons and loads the header through userForHttp. For
 * "2" to "4" it fills the header from a RecommendStarDto extra and sets the follow buttons from
 * its flags or from relation(). picUserHttp loads the first page of posts into mList, which the
 * DetailAdapter shares, and addHttp and cancelHttp switch the follow buttons after the server
 * answers. initData uses views found by initView, so it must run after it.
 */
package com.pelroria.android.ynmf.presentation.view.activities.user;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.model.dto.RecommendStarDto;
import com.pelroria.android.ynmf.presentation.view.RefreshLoadListView;
import com.pelroria.android.ynmf.presentation.view.activities.BaseOldActivity;
import com.pelroria.android.ynmf.presentation.view.activities.home.GraphicDetailActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.home.ModifyPhotoActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.home.SelectVideoActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.home.VideoDetailActivity_;
import com.pelroria.android.ynmf.presentation.view.adapters.DetailAdapter;
import com.pelroria.android.ynmf.presentation.view.bean.DetailInfo;
import com.pelroria.android.ynmf.presentation.view.bean.DivPageInfo;
import com.pelroria.android.ynmf.presentation.view.bean.MasterRecommend;
import com.pelroria.android.ynmf.presentation.view.bean.UserDetailInfo;
import com.pelroria.android.ynmf.presentation.view.bean.UserInfo;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.presentation.view.pickerview.InvitationView;
import com.pelroria.android.ynmf.presentation.view.pickerview.PersonageView;
import com.pelroria.android.ynmf.util.Md5Token;
import com.pelroria.android.ynmf.util.RequestUtils;
import com.pelroria.android.ynmf.util.ToasttUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.yongchun.library.view.ImageSelectorActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance handles list refresh and paging, every registered click, and taps on post rows.
 */
public class UserDetailActivity extends BaseOldActivity implements RefreshLoadListView.OnRefreshOrLoadListener, View.OnClickListener, AdapterView.OnItemClickListener {
    private RelativeLayout rl_top;
    /**
     * Paging data from the latest picUserHttp response that had a divPage object; it stays null
     * until then, and the release count is only updated while it is non-null.
     */
    private DivPageInfo mDivPageInfo;
    private ImageView posted;
    private InvitationView mInvitation;
    private RelativeLayout mFollow;
    private PersonageView mPersonage;
    private SimpleDraweeView mViewHead;
    /**
     * Inflated header that holds most of the profile views; it is added to the list as its only
     * header, so row positions in onItemClick are offset by it.
     */
    private View mHeadView;
    private RefreshLoadListView mListView;
    private ImageView mBack;
    private TextView mReleaseNum;
    private TextView mAttentionNum;
    private TextView mFans;
    private ImageView mFollowTrue;
    private ImageView mFollowfalse;
    private TextView mFansNum;
    private SimpleDraweeView mHead;
    private TextView mName;
    private TextView mTitle;
    private SimpleDraweeView mTop;
    private SimpleDraweeView mHeadBackground;
    private ImageView mImgone;
    private ImageView mPosted;
    private ImageView mPostedManage;
    private RelativeLayout mRelease;
    private RelativeLayout mAttention;
    private DetailAdapter mDetailAdapter;
    /**
     * Passed to ImageSelectorActivity.start in ImageSelect as the selection count.
     */
    private int maxSelectNum = 9;
    /**
     * The "type" extra: "1" means the logged-in user's own page, and "2", "3" or "4" mean another
     * user's page described by attentInfo.
     */
    private String value;
    /**
     * The same list object is handed to DetailAdapter, so picUserHttp appends to it and
     * onItemClick indexes into it directly.
     */
    private List<UserDetailInfo> mList;
    /**
     * Set only in the type "1" branch; the attention and fans clicks use it when attentInfo is
     * null.
     */
    private String User_base_id;
    private DetailInfo detailInfo;
    private int mFrom;
    private MasterRecommend mMaster;
    private RelativeLayout mEmptyView;
    private UserInfo info;
    /**
     * The viewed user from the "attention" extra; the follow clicks and relation() read its user
     * id, so it has to be non-null wherever those run.
     */
    private RecommendStarDto attentInfo;
    private TextView mGz;
    private TextView mFt;
    private RelativeLayout fans;
    private String user_base_id_a;
    private String user_base_id_b;
    private String user_base_ids;
    /**
     * Written by picUserHttp on each call; userForHttp is given timestamp and signature but builds
     * its own values, so these fields do not affect its request.
     */
    private String url;
    private String timestamp;
    private String signature;
    private int total = 0;



    @Override
    protected int getLayoutResID() {
        return R.layout.activity_user_detail;
    }

    @Override
    protected void initView() {
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        // Inflated with no parent, so it gets its layout parameters only when addHeaderView
        // attaches it to the list.
        mHeadView = LayoutInflater.from(this).inflate(R.layout.homepage_head_layout, null);
        mEmptyView = (RelativeLayout) mHeadView.findViewById(R.id.rl_user_detail_nul);
        mHeadBackground = (SimpleDraweeView) mHeadView.findViewById(R.id.head_imgone);
        mTop = (SimpleDraweeView) mHeadView.findViewById(R.id.sv_top);
        mListView = (RefreshLoadListView) findViewById(R.id.list_view);
        mBack = (ImageView) mHeadView.findViewById(R.id.iv_back);
        mReleaseNum = (TextView) mHeadView.findViewById(R.id.tv_release_num);
        mHead = (SimpleDraweeView) mHeadView.findViewById(R.id.head_img);
        mName = (TextView) mHeadView.findViewById(R.id.tv_name);
        mTitle = (TextView) mHeadView.findViewById(R.id.tv_drch);
        mRelease = (RelativeLayout) mHeadView.findViewById(R.id.rl_ft);
        mAttention = (RelativeLayout) mHeadView.findViewById(R.id.rl_gz);
        mAttentionNum = (TextView) mHeadView.findViewById(R.id.tv_attention_num);
        mFollowTrue = (ImageView) mHeadView.findViewById(R.id.iv_follow_true);
        mFollowfalse = (ImageView) mHeadView.findViewById(R.id.iv_follow_false);
        fans = (RelativeLayout) mHeadView.findViewById(R.id.rl_fs);
        mFansNum = (TextView) mHeadView.findViewById(R.id.tv_fans_num);
        mFt = (TextView) mHeadView.findViewById(R.id.tv_ft);
        mGz = (TextView) mHeadView.findViewById(R.id.tv_gz);
        mFans = (TextView) mHeadView.findViewById(R.id.tv_fs);
        // This is the same view as mHeadBackground. When initData disables it through
        // mHeadBackground, clicks registered here stop firing, so the head_imgone case in onClick
        // does not run while it stays disabled.
        mImgone = (ImageView) mHeadView.findViewById(R.id.head_imgone);
        mPosted = (ImageView) mHeadView.findViewById(R.id.iv_posted);
        mPostedManage = (ImageView) mHeadView.findViewById(R.id.iv_posted_manage);
        mFollow = (RelativeLayout) mHeadView.findViewById(R.id.follow_iv);
        // The false flag makes the header non-selectable, so it never reaches onItemClick, but
        // getHeaderViewsCount still counts it.
        mListView.addHeaderView(mHeadView, null, false);
        mImgone.setOnClickListener(this);
        mPosted.setOnClickListener(this);
        mPostedManage.setOnClickListener(this);
        mGz.setOnClickListener(this);
        mFans.setOnClickListener(this);
        // The follow buttons call addHttp or cancelHttp with attentInfo's id, so they only work on
        // pages where attentInfo was supplied.
        mFollowfalse.setOnClickListener(this);
        mFollowTrue.setOnClickListener(this);
        // Both dialogs are built here, before any click or key event, because onClick and
        // onKeyDown call show, dismiss and isShowing on them without null checks.
        initInvitation();
        initPersonage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is paired: the page start and resume here match the page end and pause in
        // onPause, under the same page name.
        MobclickAgent.onPageStart("UserDetailActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UserDetailActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        value = intent.getStringExtra("type");
        attentInfo = (RecommendStarDto) intent.getSerializableExtra("attention");
        // Turns the background off as a click target for every type, which keeps the PersonageView
        // dialog from opening.
        mHeadBackground.setEnabled(false);
        // Own-page branch: post and manage buttons are shown, the follow area is hidden, and the
        // header comes from the server instead of an intent extra.
        if (value.equals("1")) {
            mPosted.setVisibility(View.VISIBLE);
            mPostedManage.setVisibility(View.VISIBLE);
            mFollow.setVisibility(View.GONE);
            User_base_id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
            // The timestamp and signature arguments are replaced inside userForHttp, so whatever
            // the fields hold here makes no difference.
            userForHttp(User_base_id, timestamp, signature);
            // Positions map to types "", title_short "50", tag_arrnum "10", tag_len "8",
            // req_userinfo "1", pagesize "10" and page "1", which asks for the first page of ten
            // posts.
            picUserHttp(Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id()), "", "50", "10", "8", "1", "10", "1");
        }
        // Other-user branch: the whole header is filled from attentInfo without a user request,
        // and nothing on screen changes when attentInfo is null.
        if(value.equals("2")||value.equals("3")||value.equals("4")){
            if (attentInfo != null) {
                mPosted.setVisibility(View.GONE);
                mPostedManage.setVisibility(View.GONE);
                mFollow.setVisibility(View.VISIBLE);

                mHeadBackground.setEnabled(false);
                picUserHttp(attentInfo.getUser_base_id(), "", "50", "10", "8", "1", "10", "1");
                // Empty fields are shown as empty text; only the nickname falls back to a fixed
                // placeholder.
                mAttentionNum.setText(TextUtils.isEmpty(attentInfo.getReq_attention()) ? "" : attentInfo.getReq_attention());
                mFansNum.setText(TextUtils.isEmpty(attentInfo.getReq_fans()) ? "" : attentInfo.getReq_fans());
                mTitle.setText(TextUtils.isEmpty(attentInfo.getReq_call()) ? "" : attentInfo.getReq_call());
                mName.setText(TextUtils.isEmpty(attentInfo.getNickname()) ? "未设置" : attentInfo.getNickname());
                mHead.setImageURI(TextUtils.isEmpty(attentInfo.getIcon()) ? "" : attentInfo.getIcon());
                Phoenix.with(mHeadBackground)
                        .setNeedBlur(true)
                        .load(attentInfo.getBg_img());
                // Type "2" uses the a_attention_b flag and asks the server through relation() when
                // it is absent. Type "3" uses attention_eachother and leaves the buttons as laid
                // out when it is absent. Type "4" sets no follow state here.
                if(value.equals("2")) {
                    if (attentInfo.getA_attention_b() != null) {
                        if (attentInfo.getA_attention_b().equals("y")) {
                            mFollowTrue.setVisibility(View.VISIBLE);
                            mFollowfalse.setVisibility(View.GONE);
                        }else{
                            mFollowTrue.setVisibility(View.GONE);
                            mFollowfalse.setVisibility(View.VISIBLE);
                        }
                    }else {
                        relation();
                    }
                }else if(value.equals("3")) {
                    if (attentInfo.getAttention_eachother() != null) {

                        if (attentInfo.getAttention_eachother().equals("y")) {
                            mFollowTrue.setVisibility(View.VISIBLE);
                            mFollowfalse.setVisibility(View.GONE);
                        }else{
                            mFollowTrue.setVisibility(View.GONE);
                            mFollowfalse.setVisibility(View.VISIBLE);
                        }

                    }
                }

            }
        }


        mFrom = getIntent().getIntExtra("user_detail_from", 0);
        mMaster = (MasterRecommend) getIntent().getSerializableExtra("user_detail_master");
        if (mFrom == 1) {
        }
        // picUserHttp's callback uses mList and mDetailAdapter, which are only created here after
        // that request has started; this relies on the asynchronous response arriving after
        // initData returns.
        mList = new ArrayList<>();
        mDetailAdapter = new DetailAdapter(this, mList, R.layout.post_item);
        mListView.setAdapter(mDetailAdapter);
        mListView.setonRefreshListener(this);
        mListView.setOnItemClickListener(this);
        mBack.setOnClickListener(this);
    }

    /**
     * Dialog with an image option (rl_im) and a video option (rl_vi); both clicks go to this
     * activity's onClick.
     */
    private void initInvitation() {
        mInvitation = new InvitationView(this);
        mInvitation.findViewById(R.id.rl_im).setOnClickListener(this);
        mInvitation.findViewById(R.id.rl_vi).setOnClickListener(this);
        mInvitation.setCancelable(true);
    }

    /**
     * Dialog with a single option, rl_ghzy, that is handled in onClick.
     */
    private void initPersonage() {
        mPersonage = new PersonageView(this);
        mPersonage.findViewById(R.id.rl_ghzy).setOnClickListener(this);
        mPersonage.setCancelable(true);
    }

    @Override
    public void onClick(View v) {
        // One dispatcher for clicks on header views and on views inside both dialogs, keyed by
        // view id.
        switch (v.getId()) {
            case R.id.send_article:
            // Opens the image picker; the chosen images come back through onActivityResult.
            case R.id.rl_im:
                ImageSelect();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.head_imgone:
                mPersonage.show();
                break;
            case R.id.iv_posted:
                mInvitation.show();
                break;
            case R.id.iv_posted_manage:
                Intent intent = new Intent();
                intent.setClass(this, InvitationManageActivity.class);
                startActivity(intent);
                break;
            // The follow buttons are only made visible in the initData branch where attentInfo is
            // non-null; the buttons switch only when the server answers with success.
            case R.id.iv_follow_true:
                cancelHttp(attentInfo.getUser_base_id());
                break;
            case R.id.iv_follow_false:
                addHttp(attentInfo.getUser_base_id());
                break;
            case R.id.tv_gz:
                Intent attentionIntent = new Intent();
                attentionIntent.setClass(this, MyAttentionActivity.class);
                // The list screens get the viewed user's id, or the logged-in user's id when no
                // attentInfo was passed.
                if (attentInfo == null) {
                    attentionIntent.putExtra("user_id", User_base_id);
                } else {
                    attentionIntent.putExtra("user_id", attentInfo.getUser_base_id());
                }
                startActivity(attentionIntent);
                break;
            case R.id.tv_fs:
                Intent fansIntent = new Intent();
                fansIntent.setClass(this, FansNumActivity.class);
                if (attentInfo == null) {
                    fansIntent.putExtra("user_id", User_base_id);
                } else {
                    fansIntent.putExtra("user_id", attentInfo.getUser_base_id());
                }
                startActivity(fansIntent);
                break;
            // Closes the dialog, opens video selection and finishes this page, so returning from
            // that screen does not come back here.
            case R.id.rl_vi:
                mInvitation.dismiss();
                SelectVideoActivity_.intent(this).start();
                finish();
                break;
            case R.id.rl_ghzy:
                // Only shows a toast; the page is not changed.
                ToasttUtil.showToast(this,"点击了更换主页");
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position counts the header, so the header count is subtracted to get the mList index;
        // with one header, tapping the first post gives position 1 and index 0.
        UserDetailInfo dto = mList.get(position - mListView.getHeaderViewsCount());
        // types 1 opens the graphic detail screen; any other value opens the video detail screen,
        // and both pass article_id.
        if (dto.types == 1) {
            GraphicDetailActivity_.intent(this).article_id(dto.article_id).start();
        } else {
            VideoDetailActivity_.intent(this).post_id(dto.article_id).start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handles a successful return from the image picker; the picked image list is
        // forwarded unchanged to ModifyPhotoActivity.
        if (resultCode == RESULT_OK && requestCode == ImageSelectorActivity.REQUEST_IMAGE) {
            ArrayList<String> images = (ArrayList<String>) data.getSerializableExtra(ImageSelectorActivity.REQUEST_OUTPUT);
            ModifyPhotoActivity_.intent(this).images(images).start();
        }
    }

    public void ImageSelect() {
        ImageSelectorActivity.start(this, maxSelectNum, 1, true, true, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes whichever dialog is open, checking InvitationView before
        // PersonageView, and returning true stops the activity from closing; with no dialog open
        // the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mInvitation.isShowing()) {
                mInvitation.dismiss();
                return true;
            } else if (mPersonage.isShowing()) {
                mPersonage.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Loads one user's profile by id and writes it into the header views; only the type "1" branch
     * calls it.
     */
    private void userForHttp(String user_base_id, String timestamp, String signature) {
        HashMap<String, String> params = RequestUtils.getBaseParams(this);
        // The timestamp is in milliseconds, and the signature is built from the URL, the user id
        // and that timestamp, all sent with the base params.
        timestamp = Long.toString(System.currentTimeMillis());
        String url = "https://api.example/?r=user/user_base/getuser";
        signature = Md5Token.signatureResult(url, user_base_id, timestamp);
        params.put("user_base_id", user_base_id);
        params.put("timestamp", timestamp);
        params.put("signature", signature);
        OkHttpUtils.post()
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("SendVerifyFragment", "err" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("SendVerifyFragment", "response " + response);
                        String string = response.toString();
                        try {
                            JSONObject json = new JSONObject(string);
                            Log.e("SendVerifyFragment", "response " + json);
                            int errcode = json.optInt("errcode");
                            String errmsg = json.optString("errmsg");
                            // optInt returns 0 when errcode is missing, so the additional errmsg
                            // "ok" check is what rejects a reply with neither field.
                            if (errcode == 0 && "ok".equals(errmsg)) {
                                JSONObject data = json.optJSONObject("data");
                                if (data != null) {
                                    // The parsed profile is kept in info; the background is loaded
                                    // blurred, as in the type "2" to "4" branch.
                                    info = new Gson().fromJson(data.toString(), UserInfo.class);
                                    mAttentionNum.setText(TextUtils.isEmpty(info.req_attention) ? "" : info.req_attention);
                                    mFansNum.setText(TextUtils.isEmpty(info.req_fans) ? "" : info.req_fans);
                                    mTitle.setText(TextUtils.isEmpty(info.req_call) ? "" : info.req_call);
                                    mName.setText(TextUtils.isEmpty(info.nickname) ? "未设置" : info.nickname);
                                    mHead.setImageURI(TextUtils.isEmpty(info.icon) ? "" : info.icon);
                                    Phoenix.with(mHeadBackground)
                                            .setNeedBlur(true)
                                            .load(info.getBg_img());
                                }
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON is only logged, and the header keeps
                            // its previous content.
                            e.printStackTrace();
                        }
                        Log.e("SendVerifyFragment", string);
                    }
                });
    }

    @Override
    public void onRefresh(RefreshLoadListView view) {
        // Pulling to refresh only ends the refresh indicator; no request is made and the list
        // keeps its items.
        mListView.onRefreshComplete();
    }

    @Override
    public void onNextPage(RefreshLoadListView view) {

    }


    /**
     * 用户发布的帖子列表
     */

    public void picUserHttp(String user_base_ids, String types, String title_short, String tag_arrnum, String tag_len, String req_userinfo, String pagesize, String page) {
        // Every value is sent as a string; the signature covers only the URL, the id string and
        // the timestamp, not the other parameters.
        HashMap<String, String> params = RequestUtils.getBaseParams(this);
        url = "https://api.example/?r=user/user_forum/get_articlelist_byuids";
        timestamp = Long.toString(System.currentTimeMillis());
        signature = Md5Token.signatureResult(url, user_base_ids, timestamp);
        params.put("user_base_ids", user_base_ids);
        params.put("types", types);
        params.put("title_short", title_short);
        params.put("tag_arrnum", tag_arrnum);
        params.put("tag_len", tag_len);
        params.put("req_userinfo", req_userinfo);
        params.put("pagesize", pagesize);
        params.put("page", page);
        OkHttpUtils.post()
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("SendVerifyFragment12", "response " + response);
                        String string = response.toString();
                        try {
                            JSONObject json = new JSONObject(string);
                            Log.e("SendVerifyFragment12", "json " + json);
                            int errcode = json.optInt("errcode");
                            Log.e("SendVerifyFragment12", "json " + json);
                            String errmsg = json.optString("errmsg");
                            // Same success rule as userForHttp: errcode 0 together with errmsg
                            // "ok".
                            if (errcode == 0 && "ok".equals(errmsg)) {
                                JSONObject data = json.optJSONObject("data");
                                Log.e("SendVerifyFragment12", "data " + data);
                                if (data != null) {
                                    JSONObject divPage = data.optJSONObject("divPage");
                                    if (divPage != null) {
                                        mDivPageInfo = new Gson().fromJson(divPage.toString(), DivPageInfo.class);
                                        // mEmptyView is shown when the server reports fewer than one
                                        // post and hidden otherwise.
                                        if (mDivPageInfo.total < 1) {
                                            mEmptyView.setVisibility(View.VISIBLE);
                                        } else {
                                            mEmptyView.setVisibility(View.GONE);
                                        }
                                    }
                                    // Each array entry is converted to JSON text and mapped to
                                    // UserDetailInfo one at a time with Gson.
                                    JSONArray list = data.optJSONArray("list");
                                    if (list != null) {
                                        List<UserDetailInfo> datas = new ArrayList<>();
                                        for (int i = 0; i < list.length(); i++) {
                                            UserDetailInfo userDetailInfo = new Gson().fromJson(list.get(i).toString(), UserDetailInfo.class);
                                            datas.add(userDetailInfo);
                                        }
                                        if (mDivPageInfo != null) {
                                            // The release count comes from divPage's total; if
                                            // this reply had no divPage, the total from an earlier
                                            // reply is used.
                                            mReleaseNum.setText("" + mDivPageInfo.getTotal());
                                        }
                                        // Items are appended, never replaced, so calling this
                                        // twice for page "1" with ten posts would leave twenty
                                        // rows.
                                        mList.addAll(datas);
                                        // setList receives the same list the adapter already
                                        // holds, and notifyDataSetChanged redraws the rows.
                                        mDetailAdapter.setList(mList);
                                        mDetailAdapter.notifyDataSetChanged();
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

    /**
     * 关注
     *
     * @param passive_user_base_id 被关注id
     */

    public void addHttp(String passive_user_base_id) {
        // The logged-in user follows passive_user_base_id; the signature uses the logged-in id,
        // not the followed one.
        HashMap<String, String> params = RequestUtils.getBaseParams(this);
        String timestamp = Long.toString(System.currentTimeMillis());
        String user_base_id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        String signature = Md5Token.signatureResult("https://api.example/?r=user/attention/addattention", user_base_id, timestamp);
        params.put("user_base_id", user_base_id);
        params.put("passive_user_base_id", passive_user_base_id);
        params.put("timestamp", timestamp);
        params.put("signature", signature);
        OkHttpUtils.post()
                .url("https://api.example/?r=user/attention/addattention")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String string = response.toString();
                        // Only errcode 0 switches to the followed state; otherwise errmsg is shown.
                        // A network error leaves the buttons unchanged.
                        try {
                            JSONObject json = new JSONObject(string);
                            if (json.optInt("errcode") == 0) {
                                mFollowTrue.setVisibility(View.VISIBLE);
                                mFollowfalse.setVisibility(View.GONE);
                            } else {
                                // The server's errmsg is shown as a short toast and the follow
                                // buttons stay as they were.
                                ToasttUtil.makeShortText(UserDetailActivity.this, json.optString("errmsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("SendVerifyFragment", string);
                    }
                });
    }

    /**
     * 取关
     * passive_user_base_ids: 被取关ids
     */

    public void cancelHttp(String passive_user_base_ids) {
        // Sends a single id under the passive_user_base_ids key to unfollow it as the logged-in
        // user; it is signed like addHttp.
        HashMap<String, String> params = RequestUtils.getBaseParams(this);
        String timestamp = Long.toString(System.currentTimeMillis());
        String user_base_id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        String signature = Md5Token.signatureResult("https://api.example/?r=user/attention/unattention", user_base_id, timestamp);
        params.put("user_base_id", user_base_id);
        params.put("passive_user_base_ids", passive_user_base_ids);
        params.put("timestamp", timestamp);
        params.put("signature", signature);
        OkHttpUtils.post()
                .url("https://api.example/?r=user/attention/unattention")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String string = response.toString();
                        // As in addHttp, only errcode 0 switches to the not-followed state, and a
                        // network error changes nothing.
                        try {
                            JSONObject json = new JSONObject(string);
                            if (json.optInt("errcode") == 0) {
                                mFollowTrue.setVisibility(View.GONE);
                                mFollowfalse.setVisibility(View.VISIBLE);
                            } else {
                                ToasttUtil.makeShortText(UserDetailActivity.this, json.optString("errmsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("SendVerifyFragment", string);
                    }
                });
    }
    /**
     * 查询关注关系
     */
    public void relation() {
        // Asks whether the logged-in user (a) follows attentInfo's user (b); unlike the other
        // requests it sends no timestamp or signature.
        HashMap<String, String> params = RequestUtils.getBaseParams(this);
        String user_base_id_a = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        String user_base_id_b = attentInfo.getUser_base_id();
        params.put("user_base_id_a", user_base_id_a);
        params.put("user_base_id_b", user_base_id_b);
        OkHttpUtils.post()
                .url("https://api.example/?r=user/ucenter/get_relation")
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
                            Log.e("SendVerifyFragment", "json " + json);
                            int errcode = json.optInt("errcode");
                            String errmsg = json.optString("errmsg");
                            // optString returns an empty string when a_attention_b is missing, so
                            // any value other than "y" shows the follow button as not followed.
                            if (errcode == 0 && "ok".equals(errmsg)) {
                                JSONObject data = json.optJSONObject("data");
                                if (data != null) {
                                    String a_attention_b = data.optString("a_attention_b");
                                    if ("y".equals(a_attention_b)) {
                                        mFollowTrue.setVisibility(View.VISIBLE);
                                        mFollowfalse.setVisibility(View.GONE);
                                    } else {
                                        mFollowTrue.setVisibility(View.GONE);
                                        mFollowfalse.setVisibility(View.VISIBLE);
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

}
