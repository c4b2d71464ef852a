/*
 * Shows a single forum video post and lets a logged-in user like it, follow its author, share it
 * and comment on it. onCreatePresenter fires three independent POST requests (post detail, comment
 * list, random tip), and each JSON reply is parsed with Gson and written into the views. The
 * detail reply sets detailDto, passive_user_base_id and paramDto, which the like, follow, share,
 * play and comment actions check before doing anything. Like and follow requests are signed with
 * Md5Token over the URL, user_base_id and timestamp. Replies write into adapters that init
 * creates, so init must run before any reply is handled. The SuperVideoPlayer callback and
 * onConfigurationChanged together switch the player between a 250dp portrait strip and a
 * fullscreen landscape view.
 */
package com.pelroria.android.ynmf.presentation.view.activities.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tedcoder.wkvideoplayer.util.DensityUtil;
import com.android.tedcoder.wkvideoplayer.view.MediaController;
import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.model.dto.CommentDataDto;
import com.pelroria.android.ynmf.presentation.model.dto.PictorialCommentDto;
import com.pelroria.android.ynmf.presentation.model.dto.PostDetailDataDto;
import com.pelroria.android.ynmf.presentation.model.dto.PostDetailDto;
import com.pelroria.android.ynmf.presentation.model.dto.ShareParamDto;
import com.pelroria.android.ynmf.presentation.model.dto.TipDataDto;
import com.pelroria.android.ynmf.presentation.presenter.home.CommentPresenter;
import com.pelroria.android.ynmf.presentation.presenter.home.CommentPresenterImpl;
import com.pelroria.android.ynmf.presentation.view.activities.BaseActivity;
import com.pelroria.android.ynmf.presentation.view.activities.pictorial.CommentIView;
import com.pelroria.android.ynmf.presentation.view.activities.user.LoginActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.SearchActivity;
import com.pelroria.android.ynmf.presentation.view.adapters.PostCommentAdapter;
import com.pelroria.android.ynmf.presentation.view.adapters.PostRecommendAdapter;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.presentation.view.widgets.SharePopupwindow;
import com.pelroria.android.ynmf.presentation.view.widgets.flowlayout.FlowLayout;
import com.pelroria.android.ynmf.presentation.view.widgets.flowlayout.TagAdapter;
import com.pelroria.android.ynmf.presentation.view.widgets.flowlayout.TagFlowLayout;
import com.pelroria.android.ynmf.util.Log;
import com.pelroria.android.ynmf.util.Md5Token;
import com.pelroria.android.ynmf.util.ToastUtils;
import com.pelroria.android.ynmf.util.UIUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_video_detail)
public class VideoDetailActivity extends BaseActivity implements CommentIView, TextView.OnEditorActionListener {
    protected static final String TAG = Log.makeTag(VideoDetailActivity.class, true);

    /**
     * The post id from the launching intent. It is sent as article_id and passive_id, and
     * showPostDetail parses it with Integer.parseInt, so it must be a decimal string.
     */
    @Extra
    String post_id;
    @ViewById(R.id.img_title)
    SimpleDraweeView drawViewHead;

    @ViewById
    EditText et_input_comment;

    @ViewById(R.id.fl_head_photo)
    FrameLayout fl_head_photo;

    @ViewById
    ImageView img_star;
    @ViewById
    ImageView img_talent;

    @ViewById
    LinearLayout ll_no_data;

    @ViewById(R.id.rl_look_all)
    RelativeLayout mLookAll;
    @ViewById(R.id.play_btn)
    View mPlayBtnView;
    @ViewById(R.id.tv_post_love)
    TextView mPostLove;
    @ViewById(R.id.tv_post_time)
    TextView mPostTime;
    @ViewById(R.id.tv_post_viewer)
    TextView mPostViewer;
    @ViewById(R.id.img_right)
    ImageView mRightMenu;
    @ViewById(R.id.video_player)
    SuperVideoPlayer mSuperVideoPlayer;
    @ViewById(R.id.iv_attention)
    ImageView mUserAttention;
    @ViewById(R.id.img_love)
    ImageView mUserLove;
    @ViewById(R.id.img_user_photo)
    SimpleDraweeView mUserPhoto;
    @ViewById
    RelativeLayout rl_post_comment;
    @ViewById(R.id.recyclerView_recommend)
    RecyclerView recyclerViewRecommend;
    @ViewById(R.id.recyclerView_comment)
    RecyclerView recyclerViewComment;
    @ViewById
    RelativeLayout title_layout;
    @ViewById(R.id.flowLayout)
    TagFlowLayout tagFlowLayout;
    @ViewById
    TextView tv_comment_num;


    @ViewById
    TextView tv_fans_num;

    @ViewById
    TextView tv_post_video_detail;

    @ViewById
    TextView tv_tips_content;
    @ViewById
    TextView tv_topic_num;
    @ViewById
    TextView tv_user_name;
    @ViewById
    TextView tv_user_title;

    @ViewById
    View view_user_info;

    /**
     * Created in initCommentAdapter. requestCommentList empties it and refills it on every reply,
     * so reloading after a new comment replaces the rows instead of adding to them.
     */
    PostCommentAdapter commentAdapter;
    /**
     * Share data built by showPostDetail. It stays null until the detail has loaded, so
     * onRightClick does nothing before then.
     */
    private ShareParamDto paramDto;
    /**
     * The post author's id, taken from the detail reply. It goes into the follow and unfollow
     * requests and into both user slots of a new comment, and it is null until showPostDetail
     * runs.
     */
    private String passive_user_base_id;

    PostRecommendAdapter recommendAdapter;
    /**
     * Captured once when the activity is constructed. Every signed request on this page reuses it,
     * both as the timestamp parameter and as an input to Md5Token.signatureResult.
     */
    private String timestamp = Long.toString(System.currentTimeMillis());
    /**
     * Share-platform authorization listener whose three callbacks each only show a toast for the
     * outcome.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(VideoDetailActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(VideoDetailActivity.this, "Authorize fail", Toast.LENGTH_SHORT).show();
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(VideoDetailActivity.this, "Authorize cancel", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * The logged-in user's id as a decimal string. onCreatePresenter and onResume set it, and it
     * stays null while nobody is logged in.
     */
    String user_base_id;


    /**
     * Registered on the player in init. It handles the player's close and fullscreen-toggle
     * buttons.
     */
    private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {
        @Override
        public void onCloseVideo() {
            // Closing stops the player, brings back the play button and also leaves landscape, so
            // a user who closes from fullscreen lands back on the normal page.
            mSuperVideoPlayer.close();
            mPlayBtnView.setVisibility(View.VISIBLE);
            mSuperVideoPlayer.setVisibility(View.GONE);
            resetPageToPortrait();
        }

        @Override
        public void onSwitchPageType() {
            // The branch is chosen by the orientation this activity last requested, not by the
            // device's actual rotation. In landscape the title bar and comment bar are hidden and
            // the controller switches to EXPAND; going back restores both bars and SHRINK. The
            // actual resizing happens later, in onConfigurationChanged.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                title_layout.setVisibility(View.VISIBLE);
                rl_post_comment.setVisibility(View.VISIBLE);

                mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                title_layout.setVisibility(View.GONE);
                rl_post_comment.setVisibility(View.GONE);
                mSuperVideoPlayer.setPageType(MediaController.PageType.EXPAND);
            }
        }

        @Override
        public void onPlayFinish() {

        }
    };
    /**
     * Local copies of the server's follow and like state for this post. showPostDetail seeds them,
     * and the request callbacks flip them. onAttentionClick and onLoveClick read them to pick the
     * request.
     */
    boolean isAttention;
    boolean isLove;
    /**
     * Sent as the parent id of every comment posted here and handed to SharePopupwindow. Nothing
     * on this page changes it.
     */
    int parent_id = 0;
    PostDetailDto detailDto;
    /**
     * Passed unchanged as the types argument of each comment request.
     */
    int types = 2;

    public CommentPresenter presenter;


    @Override
    public void onCreatePresenter() {
        // Detail and comments are requested with the logged-in user's id, or with an empty string
        // when logged out, so the server can answer for a guest. When logged out, user_base_id
        // stays null until onResume finds a login.
        this.presenter = new CommentPresenterImpl(this, this);
        if (GlobalContext.getInstance().isLogin()) {
            user_base_id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
            requestPostDetail(post_id, user_base_id);
            requestCommentList(post_id, user_base_id);
        } else {
            requestPostDetail(post_id, "");
            requestCommentList(post_id, "");
        }

        // The tip request is sent whether or not anyone is logged in, because it takes no user
        // parameters.
        requestTip();
    }

    @AfterViews
    void init() {
        // The callback must be in place before videoPlayer first runs, which can happen as soon as
        // the detail reply arrives.
        mSuperVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);

        initData();

        initListener();

        // Both adapters are created here rather than in onCreatePresenter. The comment and detail
        // callbacks dereference them, so a reply handled before init would fail.
        initCommentAdapter();

        initRecommendAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A user who logged in from this page sends their own id from now on.
        if (GlobalContext.getInstance().isLogin()) {
            user_base_id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        }
        // These page and session calls are paired with onPageEnd and onPause in onPause, so the
        // analytics time covers only the span in which the page is visible.
        MobclickAgent.onPageStart("VideoDetailActivity");   //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VideoDetailActivity");
        MobclickAgent.onPause(this);
    }


    private void initData() {
        // The head photo frame and right menu start visible. Their images are filled in later by
        // showPostDetail.
        fl_head_photo.setVisibility(View.VISIBLE);
        mRightMenu.setVisibility(View.VISIBLE);
    }

    private void initListener() {
        // Makes onEditorAction receive the keyboard's Send or Enter from the comment box, which is
        // how a comment gets submitted.
        et_input_comment.setOnEditorActionListener(this);
    }


    /**
     * A reply with errcode 0 and data stores detailDto and renders it. errcode 0 with no data
     * calls showPostEmpty, which does nothing, and any other errcode shows the server's errmsg.
     * onError is empty, so a network failure leaves the page in its initial state with no message.
     */
    private void requestPostDetail(String article_id, String user_base_id) {
        OkHttpUtils.post()
                .url("https://appapi.forumapp.example/?r=forum/article/get_article_detail")
                .addParams("article_id", article_id)
                .addParams("user_base_id", user_base_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, response.toString());
                        PostDetailDataDto detailDataDto = new Gson().fromJson(response, PostDetailDataDto.class);
                        if (detailDataDto.getErrcode() == 0) {
                            if (detailDataDto.getData() != null) {
                                detailDto = detailDataDto.getData();
                                showPostDetail();
                            } else {
                                showPostEmpty();
                            }
                        } else {
                            ToastUtils.show(VideoDetailActivity.this, detailDataDto.getErrmsg());
                        }
                    }
                });
    }

    //评论列表
    public void requestCommentList(String article_id, String user_base_id) {
        // Posts the same article and user ids as the detail request. The same path is used again
        // after a successful comment, with whatever user_base_id holds at that time.
        OkHttpUtils.post()
                .url("https://appapi.forumapp.example/?r=forum/article/get_article_comment")
                .addParams("article_id", article_id)
                .addParams("user_base_id", user_base_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, response.toString());
                        PictorialCommentDto pictorialCommentDto = new Gson().fromJson(response, PictorialCommentDto.class);

                        if (pictorialCommentDto.getErrcode() == 0) {

                            if (pictorialCommentDto.getData() != null) {
                                CommentDataDto dataDto = pictorialCommentDto.getData();
                                // Three cases by the size of the returned list. More than 3 shows
                                // the list plus "look all", 1 to 3 shows the list without it, and
                                // 0 or a missing data block falls to showEmptyComment. For
                                // example, 5 rows show the list and the link, while 2 rows show
                                // the list only.
                                if (dataDto.getList().size() > 3) {
                                    recyclerViewComment.setVisibility(View.VISIBLE);
                                    //显示查看全部
                                    mLookAll.setVisibility(View.VISIBLE);
                                    ll_no_data.setVisibility(View.GONE);
                                    //数量
                                    tv_comment_num.setText("评论 " + dataDto.getDivPage().getTotal());
                                    commentAdapter.removeAll();
                                    commentAdapter.addAll(dataDto.getList());

                                } else if (dataDto.getList().size() > 0 && dataDto.getList().size() <= 3) {
                                    recyclerViewComment.setVisibility(View.VISIBLE);
                                    //隐藏查看全部
                                    mLookAll.setVisibility(View.GONE);
                                    ll_no_data.setVisibility(View.GONE);
                                    //数量
                                    tv_comment_num.setText("评论 " + dataDto.getDivPage().getTotal());
                                    commentAdapter.removeAll();
                                    commentAdapter.addAll(dataDto.getList());
                                } else {
                                    //显示空布局
                                    showEmptyComment();
                                }
                            } else {
                                //显示空布局
                                showEmptyComment();
                            }
                        } else {
                            ToastUtils.show(VideoDetailActivity.this, pictorialCommentDto.getErrmsg());
                        }
                    }
                });
    }

    /**
     * Takes no parameters. On errcode 0 only the tip text is set, and that only when data is
     * present.
     */
    private void requestTip() {
        OkHttpUtils.post()
                .url("https://appapi.forumapp.example/?r=user/ucenter/get_randtip")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, response.toString());
                        TipDataDto tipDataDto = new Gson().fromJson(response, TipDataDto.class);

                        if (tipDataDto.getErrcode() == 0) {

                            if (tipDataDto.getData() != null) {
                                tv_tips_content.setText(tipDataDto.getData().getContent());
                            }

                        } else {
                            ToastUtils.show(VideoDetailActivity.this, tipDataDto.getErrmsg());
                        }
                    }
                });
    }

    /**
     * 点赞
     */
    public void requestPraise() {

        // Like request with types "1" and passive_id set to this post. The signature is computed
        // from this URL, user_base_id and timestamp, so changing any of them changes the
        // signature.
        String url = "https://appapi.forumapp.example/?r=user/praise/addpraise";
        OkHttpUtils.post()
                .url(url)
                .addParams("user_base_id", user_base_id)
                .addParams("passive_user_base_id", passive_user_base_id)
                .addParams("passive_id", post_id)
                .addParams("types", "1")
                .addParams("timestamp", timestamp)
                .addParams("signature", Md5Token.signatureResult(url, user_base_id, timestamp))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, response.toString());
                        TipDataDto tipDataDto = new Gson().fromJson(response, TipDataDto.class);

                        if (tipDataDto.getErrcode() == 0) {
                            //更新点赞数量 +1
                            mUserLove.setImageResource(R.mipmap.ic_love_press);
                            isLove = true;
                            if (!TextUtils.isEmpty(mPostLove.getText().toString())) {
                                int praise = Integer.parseInt(mPostLove.getText().toString()) + 1;
                                mPostLove.setText(praise + "");
                            }
                        } else {
                            ToastUtils.show(VideoDetailActivity.this, tipDataDto.getErrmsg());

                        }

                    }
                });

    }

    /**
     * Signed follow request for the post's author. passive_user_base_id is only set once the post
     * detail has loaded, and onAttentionClick waits for that.
     */
    public void requestAttentionUser() {
        String url = "https://appapi.forumapp.example/?r=user/attention/addattention";
        OkHttpUtils.post()
                .url(url)
                .addParams("user_base_id", user_base_id)
                .addParams("passive_user_base_id", passive_user_base_id)
                .addParams("timestamp", timestamp)
                .addParams("signature", Md5Token.signatureResult(url, user_base_id, timestamp))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, response.toString());
                        // Follow and unfollow replies are parsed with the tip DTO because only
                        // errcode and errmsg are read.
                        TipDataDto dto = new Gson().fromJson(response, TipDataDto.class);
                        if (dto.getErrcode() == 0) {
                            mUserAttention.setImageResource(R.mipmap.ic_attention_press);
                            isAttention = true;
                            // The guard checks the fan count in detailDto, but the number comes
                            // from the TextView. For example, "34粉丝" has the suffix stripped, is
                            // parsed as 34, is incremented, and is written back as "35粉丝",
                            // matching the format set in showPostDetail.
                            if (!TextUtils.isEmpty(detailDto.getUserInfo().getReq_fans())) {
                                int fans = Integer.parseInt(tv_fans_num.getText().toString().replace("粉丝", "")) + 1;
                                tv_fans_num.setText(fans + "粉丝");
                            }


                        } else {
                            ToastUtils.show(VideoDetailActivity.this, dto.getErrmsg());
                        }
                    }
                });
    }

    /**
     * Unfollow request. Its author parameter is named passive_user_base_ids, unlike the follow
     * request, and it is signed the same way as follow with this endpoint's URL.
     */
    public void requestUnAttentionUser() {
        String url = "https://appapi.forumapp.example/?r=user/attention/unattention";
        OkHttpUtils.post()
                .url(url)
                .addParams("user_base_id", user_base_id)
                .addParams("passive_user_base_ids", passive_user_base_id)
                .addParams("timestamp", timestamp)
                .addParams("signature", Md5Token.signatureResult(url, user_base_id, timestamp))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, response.toString());
                        TipDataDto dto = new Gson().fromJson(response, TipDataDto.class);
                        if (dto.getErrcode() == 0) {
                            ToastUtils.show(VideoDetailActivity.this, "已取消关注");
                            mUserAttention.setImageResource(R.mipmap.ic_attention_normal);
                            isAttention = false;
                            if (!TextUtils.isEmpty(detailDto.getUserInfo().getReq_fans())) {
                                // Mirrors the follow success path but subtracts one, for example
                                // "35粉丝" back to "34粉丝".
                                int fans = Integer.parseInt(tv_fans_num.getText().toString().replace("粉丝", "")) - 1;
                                tv_fans_num.setText(fans + "粉丝");
                            }
                        } else {
                            ToastUtils.show(VideoDetailActivity.this, dto.getErrmsg());
                        }
                    }
                });
    }

    /**
     * Shared by the zero-comment and missing-data cases. It forces the heading count to 0, hides
     * the list and "look all", and shows the empty-state layout.
     */
    private void showEmptyComment() {
        tv_comment_num.setText("评论 0");
        recyclerViewComment.setVisibility(View.GONE);
        //隐藏查看全部
        mLookAll.setVisibility(View.GONE);

        ll_no_data.setVisibility(View.VISIBLE);

    }


    private void initCommentAdapter() {
        // Auto-measure with nested scrolling off lets the list lay out all of its rows inside the
        // page's scrolling parent, so the page scrolls as one piece.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerViewComment.setLayoutManager(layoutManager);
        recyclerViewComment.setHasFixedSize(true);
        recyclerViewComment.setNestedScrollingEnabled(false);
        commentAdapter = new PostCommentAdapter(this);
        recyclerViewComment.setAdapter(commentAdapter);

    }


    /**
     * Set up the same way as the comment list. It is filled only once, by showPostDetail.
     */
    private void initRecommendAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerViewRecommend.setLayoutManager(layoutManager);
        recyclerViewRecommend.setHasFixedSize(true);
        recyclerViewRecommend.setNestedScrollingEnabled(false);
        recommendAdapter = new PostRecommendAdapter(VideoDetailActivity.this);
        recyclerViewRecommend.setAdapter(recommendAdapter);

    }

    private void showPostEmpty() {

    }

    /**
     * Everything here reads the first entry of the post's contents. That entry supplies the share
     * message, the share image URL (its play path) and the video that starts playing immediately,
     * so the method assumes the list is non-empty.
     */
    private void showPostDetail() {
        paramDto = new ShareParamDto();
        passive_user_base_id = detailDto.getUser_base_id();
        // The author id is converted to an int for sharing only when it is present.
        // passive_user_base_id itself is kept as the raw string for the requests.
        if (!TextUtils.isEmpty(passive_user_base_id)) {
            paramDto.setPassive_user_base_id(Integer.parseInt(passive_user_base_id));
        }
        paramDto.setPassive_id(Integer.parseInt(post_id));
        paramDto.setTypes(1);

        paramDto.setMessage(detailDto.getContents().get(0).getContent());
        paramDto.setTitle(getResources().getString(R.string.post_share_title));
        paramDto.setImgUrl(detailDto.getContents().get(0).getPlaypath());

        // Switching the icon signals that the share menu now has data, since paramDto was just
        // built above.
        mRightMenu.setImageResource(R.mipmap.ic_menu_more);

        videoPlayer(detailDto.getContents().get(0).getPlaypath());
        tv_post_video_detail.setText(detailDto.getContents().get(0).getContent());


        //是否点赞
        if (!TextUtils.isEmpty(detailDto.getPraised())) {
            if (detailDto.getPraised().equals("y")) {
                mUserLove.setImageResource(R.mipmap.ic_love_press);
                isLove = true;
            } else {
                mUserLove.setImageResource(R.mipmap.ic_love_normal);
                isLove = false;
            }
        }

        //是否关注
        if (!TextUtils.isEmpty(detailDto.getAttentioned_author())) {
            if (detailDto.getAttentioned_author().equals("y")) {
                mUserAttention.setImageResource(R.mipmap.ic_attention_press);
                isAttention = true;
            } else {
                mUserAttention.setImageResource(R.mipmap.ic_attention_normal);
                isAttention = false;
            }
        }

        //点赞数
        mPostLove.setText(detailDto.getReq_praise() + "");
        //发帖时间
        mPostTime.setText(detailDto.getPub_time());
        //浏览量
        mPostViewer.setText(detailDto.getRead_num());

        // With no tags the flow layout is hidden rather than left empty.
        if (detailDto.getTags4arr() != null && detailDto.getTags4arr().length > 0) {
            //Tag
            initTagAdapter(detailDto.getTags4arr());
        } else {
            tagFlowLayout.setVisibility(View.GONE);
        }


        if (detailDto.getUserInfo() != null) {
            view_user_info.setVisibility(View.VISIBLE);
            // The author's icon fills both the title-bar head image and the avatar in the author
            // card.
            drawViewHead.setImageURI(detailDto.getUserInfo().getIcon());
            mUserPhoto.setImageURI(detailDto.getUserInfo().getIcon());
            // User type "2" shows the talent badge with the user's title, and "3" shows the star
            // badge with the title. Any other or empty type shows req_call with no badge.
            if (!TextUtils.isEmpty(detailDto.getUserInfo().getTypes())) {
                if (detailDto.getUserInfo().getTypes().equals("2")) {
                    img_talent.setVisibility(View.VISIBLE);
                    tv_user_title.setText(detailDto.getUserInfo().getTitle());
                } else if (detailDto.getUserInfo().getTypes().equals("3")) {
                    img_star.setVisibility(View.VISIBLE);
                    tv_user_title.setText(detailDto.getUserInfo().getTitle());
                } else {
                    tv_user_title.setText(detailDto.getUserInfo().getReq_call());
                }
            } else {
                tv_user_title.setText(detailDto.getUserInfo().getReq_call());
            }
            tv_user_name.setText(detailDto.getUserInfo().getNickname());
            tv_fans_num.setText(detailDto.getUserInfo().getReq_fans() + "粉丝");
            tv_topic_num.setText(detailDto.getUserInfo().getLikeTagCategoryNum() + "帖子");
        }

        // Appended without clearing first. That is safe here because the detail is requested only
        // once per activity.
        recommendAdapter.addAll(detailDto.getRecommendlist());

    }


    @Click(R.id.play_btn)
    void onPlayClick() {
        // The post's own video, once its detail has loaded.
        if (detailDto != null) {
            videoPlayer(detailDto.getContents().get(0).getPlaypath());
        }
    }

    /**
     * 播放视频
     *
     * @param url
     */
    public void videoPlayer(String url) {
        mPlayBtnView.setVisibility(View.GONE);
        mSuperVideoPlayer.setVisibility(View.VISIBLE);
        mSuperVideoPlayer.setAutoHideController(false);
        final Uri uri = Uri.parse(url);
        mSuperVideoPlayer.loadAndPlay(uri, 0);
    }


    /**
     * Each tag is inflated from its own TextView layout. Tapping one opens SearchActivity with the
     * tag text as "keyword", and returning true consumes the click.
     */
    private void initTagAdapter(final String[] tags) {
        tagFlowLayout.setAdapter(new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(VideoDetailActivity.this).inflate(R.layout.tv_detail_tag_item,
                        tagFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        });

        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Intent intent = new Intent(VideoDetailActivity.this, SearchActivity.class);
                intent.putExtra("keyword", tags[position]);
                startActivity(intent);
                return true;
            }
        });
    }


    /**
     * Same result as onBackPressed: the caller gets RESULT_OK with an empty intent.
     */
    @Click(R.id.img_back)
    public void onBackClick() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Icon tap. Only a logged-in user can like.
     */
    @Click(R.id.img_love)
    public void onLoveClick() {
        // Logged-out users are sent to login. A post already liked ignores further clicks, since
        // there is no unlike request, and so does one whose detail (with its author) has not loaded.
        if (GlobalContext.getInstance().isLogin()) {
            if (detailDto != null && !isLove) {
                //点赞
                requestPraise();
            }
        } else {
            startActivity(new Intent(VideoDetailActivity.this, LoginActivity.class));
        }
    }


    @Click(R.id.iv_attention)
    public void onAttentionClick() {
        if (GlobalContext.getInstance().isLogin()) {
            // Follow toggles on the local flag: followed sends unfollow, otherwise follow once the
            // detail has named the author.
            if (isAttention) {
                requestUnAttentionUser();
            } else if (detailDto != null) {
                requestAttentionUser();
            }
        } else {
            startActivity(new Intent(VideoDetailActivity.this, LoginActivity.class));
        }

    }

    /**
     * Opens the share popup anchored to the menu icon, using the detail-built share data and
     * parent_id.
     */
    @Click(R.id.img_right)
    void onRightClick() {
        if (paramDto != null) {
            SharePopupwindow share = new SharePopupwindow(VideoDetailActivity.this, paramDto, parent_id);
            share.showPopupWindow(mRightMenu);
        }
    }

    @Click(R.id.rl_look_all)
    public void onLookAllClick() {
        // Uses the builder generated for that activity to pass this post's id as its post_id
        // extra.
        CommentPostLisActivity_.intent(VideoDetailActivity.this).post_id(post_id).start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mSuperVideoPlayer != null) {
            // Landscape sets the window fullscreen and sizes the player to the full screen width
            // and height in pixels. Portrait clears the fullscreen and no-limits flags and sets
            // the player to full width by 250dp, for example 750 px on a 3.0-density screen.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //切换为横屏
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().getDecorView().invalidate();
                float width = DensityUtil.getWidthInPx(this);
                float height = DensityUtil.getHeightInPx(this);
                mSuperVideoPlayer.getLayoutParams().height = (int) height;
                mSuperVideoPlayer.getLayoutParams().width = (int) width;
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                //切换为竖屏
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(attrs);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                float width = DensityUtil.getWidthInPx(this);
                float height = DensityUtil.dip2px(this, 250f);
                mSuperVideoPlayer.getLayoutParams().height = (int) height;
                mSuperVideoPlayer.getLayoutParams().width = (int) width;
            }
        }
    }

    /**
     * Only acts if landscape was requested. It then repeats the portrait branch of
     * onSwitchPageType.
     */
    private void resetPageToPortrait() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            title_layout.setVisibility(View.VISIBLE);
            rl_post_comment.setVisibility(View.VISIBLE);
            mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret;
        // On touch down, the keyboard is hidden when UIUtil.isShouldHideInput accepts the focused
        // view and event, and then normal dispatch continues. The else branch sends other events
        // to the window first and then to onTouchEvent, the same order Activity.dispatchTouchEvent
        // uses for them.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (UIUtil.isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            ret = super.dispatchTouchEvent(ev);
        } else {
            if (getWindow().superDispatchTouchEvent(ev)) {
                ret = true;
            } else {
                ret = onTouchEvent(ev);
            }
        }
        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK so it can finish flows that returned from another
        // app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Presenter callback after a comment is accepted. It clears the box and refetches the list,
     * which replaces the adapter contents and updates the count.
     */
    @Override
    public void requestCommentSuccess() {
        et_input_comment.setText("");
        //刷新评论列表
        requestCommentList(post_id, user_base_id);
    }

    @Override
    public void requestCommentFailed(String message) {
        ToastUtils.show(this, message);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Reacts to the IME Send action, or to a hardware Enter on key release so that one key
        // press is handled once. Both cases return true to consume the key, even when nothing was
        // sent.
        if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)) {
            String comment = et_input_comment.getText().toString().trim();
            if (GlobalContext.getInstance().isLogin()) {
                // Text is trimmed first, so input made only of spaces counts as empty and is
                // refused with a toast.
                if (TextUtils.isEmpty(comment)) {
                    ToastUtils.show(this, "评论内容不能为空");
                } else if (detailDto != null) {
                    // The author's id is passed in both user slots, with parent_id 0 and types 2.
                    // passive_user_base_id is null until the detail has loaded, so nothing is sent
                    // before that.
                    presenter.requestPostComment(post_id, parent_id, passive_user_base_id, passive_user_base_id, comment, types);
                    // The keyboard is hidden as soon as the request is handed off, before the
                    // presenter reports success or failure.
                    InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(this.et_input_comment.getWindowToken(), 0);
                }
            } else {
                startActivity(new Intent(VideoDetailActivity.this, LoginActivity.class));
            }


            return true;
        }
        return false;
    }

    /**
     * Does not call super. It finishes directly with RESULT_OK and an empty intent, matching
     * onBackClick.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }
}
