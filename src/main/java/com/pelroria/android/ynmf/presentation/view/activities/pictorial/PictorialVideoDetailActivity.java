/*
 * Shows one pictorial's video detail screen and lets the user play its video, read its HTML text,
 * favourite it, share it and post comments. Three POST requests start when the presenter is
 * created: the detail, the comment list and a random tip. Their JSON replies are parsed with Gson
 * and written into views and RecyclerView adapters that init sets up once the views are bound. The
 * detail reply fills paramDto, passive_user_base_id and playpath. The love, share, play and send
 * handlers read these fields, so most of those actions only take effect after the detail has
 * loaded. The player's full-screen toggle changes the requested orientation, and
 * onConfigurationChanged then resizes the player for the new orientation.
 */
package com.pelroria.android.ynmf.presentation.view.activities.pictorial;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tedcoder.wkvideoplayer.util.DensityUtil;
import com.android.tedcoder.wkvideoplayer.view.MediaController;
import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.model.dto.CommentDataDto;
import com.pelroria.android.ynmf.presentation.model.dto.FavDataDto;
import com.pelroria.android.ynmf.presentation.model.dto.FavDto;
import com.pelroria.android.ynmf.presentation.model.dto.PictorialCommentDto;
import com.pelroria.android.ynmf.presentation.model.dto.PictorialDetailDataDto;
import com.pelroria.android.ynmf.presentation.model.dto.PictorialDetailDto;
import com.pelroria.android.ynmf.presentation.model.dto.ShareParamDto;
import com.pelroria.android.ynmf.presentation.model.dto.TipDataDto;
import com.pelroria.android.ynmf.presentation.presenter.home.CommentPresenter;
import com.pelroria.android.ynmf.presentation.presenter.home.CommentPresenterImpl;
import com.pelroria.android.ynmf.presentation.view.activities.BaseActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.LoginActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.SearchActivity;
import com.pelroria.android.ynmf.presentation.view.adapters.CollectionTalentAdapter;
import com.pelroria.android.ynmf.presentation.view.adapters.PictorialRecommendAdapter;
import com.pelroria.android.ynmf.presentation.view.adapters.PostCommentAdapter;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.presentation.view.widgets.SharePopupwindow;
import com.pelroria.android.ynmf.presentation.view.widgets.flowlayout.FlowLayout;
import com.pelroria.android.ynmf.presentation.view.widgets.flowlayout.TagAdapter;
import com.pelroria.android.ynmf.presentation.view.widgets.flowlayout.TagFlowLayout;
import com.pelroria.android.ynmf.util.Log;
import com.pelroria.android.ynmf.util.Md5Token;
import com.pelroria.android.ynmf.util.ToastUtils;
import com.pelroria.android.ynmf.util.UIUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.InputStream;
import java.net.URL;

import okhttp3.Call;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Describ:画报视频界面
 */
@EActivity(R.layout.activity_pictorial_video_detail)
public class PictorialVideoDetailActivity extends BaseActivity implements CommentIView, TextView.OnEditorActionListener {
    /**
     * Log tag built by the app's Log helper; every response body is logged under it before
     * parsing.
     */
    protected static final String TAG = Log.makeTag(PictorialVideoDetailActivity.class, true);
    @ViewById
    EditText et_input_comment;
    @ViewById(R.id.play_btn)
    View mPlayBtnView;
    @ViewById(R.id.video_player)
    SuperVideoPlayer mSuperVideoPlayer;
    @ViewById(R.id.img_right)
    ImageView mRightMenu;
    @ViewById
    TextView tv_title;
    @ViewById(R.id.img_love)
    ImageView mUserLove;
    @ViewById
    TagFlowLayout flowLayout;
    @ViewById(R.id.recyclerView_people)
    RecyclerView mRecyclerViewPeople;
    /**
     * Horizontal list of the users who favourited this pictorial; refilled after a successful
     * favourite.
     */
    CollectionTalentAdapter collectionTalentAdapter;
    @ViewById
    TextView tv_pictorial_content;
    @ViewById(R.id.recyclerView_comment)
    RecyclerView recyclerViewComment;
    @ViewById(R.id.recyclerView_recommend)
    RecyclerView recyclerViewRecommend;
    PostCommentAdapter commentAdapter;
    PictorialRecommendAdapter recommendAdapter;
    @ViewById
    LinearLayout ll_no_data;
    @ViewById
    TextView tv_comment_num;
    @ViewById
    RelativeLayout rl_look_all;
    @ViewById
    RelativeLayout rl_post_comment;
    @ViewById
    TextView tv_tips_content;
    @ViewById
    TextView tv_collection_num;
    @ViewById
    TextView tv_time;
    @ViewById
    RelativeLayout title_layout;
    @ViewById(R.id.tv_pictorial_title)
    TextView mPictorialTitle;
    /**
     * Id of the pictorial to show, supplied as an intent extra. It is sent with every request and
     * parsed as an int for the share data.
     */
    @Extra
    String pictorial_id;
    /**
     * Author id from the detail reply. It stays null until showPictorialDetail runs, and it is
     * sent both as the favourite's target user and twice in each new comment.
     */
    private String passive_user_base_id;
    /**
     * Taken once when the activity object is created. Every favourite request from this screen
     * sends the same timestamp and a signature built from it.
     */
    private String timestamp = Long.toString(System.currentTimeMillis());
    String user_base_id;
    /**
     * Sent as the parent id of every posted comment and never changed on this screen.
     */
    int parent_id = 0;
    /**
     * Content type sent with each comment; the share data and the favourite request use the same
     * value, 2.
     */
    int types = 2;
    public CommentPresenter presenter;
    /**
     * Mirrors whether the current user has favourited the pictorial. It is set from the detail
     * reply's flag and by a successful favourite, and while true it stops further favourite
     * requests.
     */
    boolean isLove;
    /**
     * Share data built from the detail reply. Being non-null also serves as the sign that the
     * detail has loaded, for sharing, favouriting and commenting.
     */
    private ShareParamDto paramDto;
    /**
     * Video address from the detail reply, kept so the play button can start it again after the
     * player has been closed.
     */
    private String playpath;
    /**
     * Passed unchanged to the share popup each time it opens.
     */
    int whichPage = 1;

    @Override
    public void onCreatePresenter() {
        // The presenter gets this activity both as context and as the comment view, so its results
        // come back through requestCommentSuccess and requestCommentFailed.
        presenter = new CommentPresenterImpl(this, this);
        if (GlobalContext.getInstance().isLogin()) {
            // user_base_id stays "" for a guest, and that empty value is what the detail and
            // comment requests send. onResume reads it again after a login from this screen.
            user_base_id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        } else {
            user_base_id = "";
        }
        // All three requests run at once and independently, so their replies can arrive in any
        // order.
        requestPictorialDetail(pictorial_id, user_base_id);
        requestCommentList(pictorial_id, user_base_id);
        requestTip();
    }

    @AfterViews
    void init() {
        // The callback is registered before any adapter exists; the detail reply may call
        // videoPlay as soon as it arrives.
        mSuperVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);
        initData();
        initListener();
        initCollection();
        initCommentAdapter();
        initRecommendAdapter();
    }

    @Override
    protected void onResume() { //统计时长
        super.onResume();
        // Only refreshes the id for later requests. Nothing shown is reloaded, so the favourite
        // state stays as the guest reply set it until another request runs.
        if (GlobalContext.getInstance().isLogin()) {
            user_base_id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        }
        // The page timer runs from here to onPageEnd in onPause, measuring the time this screen is
        // in the foreground.
        MobclickAgent.onPageStart("PictorialVideoDetailActivity");
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PictorialVideoDetailActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The right-hand title icon becomes the share menu button; its click is handled in
        // onRightClick.
        mRightMenu.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.pictorial_detail);
        mRightMenu.setImageResource(R.mipmap.ic_menu_more);
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        et_input_comment.setOnEditorActionListener(this);
    }

    //视频播放播放回调
    private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {
        //关闭按钮的回调
        @Override
        public void onCloseVideo() {
            mSuperVideoPlayer.close();
            mPlayBtnView.setVisibility(View.VISIBLE);
            mSuperVideoPlayer.setVisibility(View.GONE);
            // Closing the video also returns to portrait, with the title and comment bars, if
            // landscape had been requested, leaving the play button in place of the player.
            resetPageToPortrait();
        }

        //播放完成的回调
        @Override
        public void onPlayFinish() {

        }

        //切换横竖屏的回调
        @Override
        public void onSwitchPageType() {
            // Decides by the orientation this activity last requested, not the current one. A
            // first toggle from the default unspecified value therefore goes to landscape.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // Restores the title and comment bars that the landscape branch hides, and shrinks
                // the player's controller to match.
                title_layout.setVisibility(View.VISIBLE);
                rl_post_comment.setVisibility(View.VISIBLE);
                mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                // Landscape hides both bars so the player can take the whole screen once
                // onConfigurationChanged resizes it.
                title_layout.setVisibility(View.GONE);
                rl_post_comment.setVisibility(View.GONE);
                mSuperVideoPlayer.setPageType(MediaController.PageType.EXPAND);
            }
        }
    };

    /**
     * Swaps the play button for the player and starts the given address from its beginning. The
     * detail reply and the play button both call it, so a tap restarts the video.
     */
    private void videoPlay(String videoUrl) {
        mPlayBtnView.setVisibility(View.GONE);
        mSuperVideoPlayer.setVisibility(View.VISIBLE);

        mSuperVideoPlayer.setAutoHideController(false);//不自动隐藏控制器

        Uri uri = Uri.parse(videoUrl);
        mSuperVideoPlayer.loadAndPlay(uri, 0);//从头开始播放
    }

    /**
     * Called when the detail reply succeeds but carries no data; it changes nothing on screen.
     */
    private void showEmpty() {
    }

    /**
     * 初始化标签数据
     */
    private void initTagAdapter(final String[] tags) {
        // The adapter holds the same tags array that the click listener indexes, so a position
        // always maps to the tag shown.
        flowLayout.setAdapter(new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Each tag is inflated against flowLayout with attachToRoot false, so the layout's
                // parameters apply without adding the view twice.
                TextView tv = (TextView) LayoutInflater.from(PictorialVideoDetailActivity.this).inflate(
                        R.layout.tv_detail_tag_item, flowLayout, false);
                tv.setText(s);
                return tv;
            }
        });
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Intent intent = new Intent(PictorialVideoDetailActivity.this, SearchActivity.class);
                // Opens a search with the tapped tag as its keyword; returning true marks the tap
                // as consumed.
                intent.putExtra("keyword", tags[position]);
                startActivity(intent);
                return true;
            }
        });
    }

    private void initCollection() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewPeople.setLayoutManager(layoutManager);
        collectionTalentAdapter = new CollectionTalentAdapter(this);
        mRecyclerViewPeople.setAdapter(collectionTalentAdapter);
    }

    private void initCommentAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        // Auto-measure lets the list size itself to its content.
        layoutManager.setAutoMeasureEnabled(true);
        recyclerViewComment.setLayoutManager(layoutManager);
        recyclerViewComment.setHasFixedSize(true);
        // With nested scrolling off, the list does no scrolling of its own and can sit inside a
        // larger scrolling layout.
        recyclerViewComment.setNestedScrollingEnabled(false);
        // The adapter starts empty and is filled by each comment-list reply.
        commentAdapter = new PostCommentAdapter(this);
        recyclerViewComment.setAdapter(commentAdapter);
    }

    private void initRecommendAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerViewRecommend.setLayoutManager(layoutManager);
        recyclerViewRecommend.setHasFixedSize(true);
        recyclerViewRecommend.setNestedScrollingEnabled(false);
        recommendAdapter = new PictorialRecommendAdapter(this);
        // The recommendation list is set up like the comment list and filled only from the detail
        // reply.
        recyclerViewRecommend.setAdapter(recommendAdapter);
    }

    /**
     * Public so it can be called with any id. A network failure reaches the empty onError, and the
     * screen stays as it was with no message shown.
     */
    public void requestPictorialDetail(String pictorial_id, String user_base_id) {
        OkHttpUtils.post()
                .url("https://api.app.example/?r=forum/pictorial/get_pictorial_detail")
                .addParams("pictorial_id", pictorial_id)
                .addParams("user_base_id", user_base_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, response.toString());
                        PictorialDetailDataDto detailDataDto = new Gson().fromJson(response, PictorialDetailDataDto.class);
                        // A non-zero errcode shows the server's errmsg as a toast. A zero errcode
                        // with no data falls through to the no-op showEmpty.
                        if (detailDataDto.getErrcode() == 0) {
                            if (detailDataDto.getData() != null) {
                                //设置画报详情数据
                                PictorialDetailDto detailDto = detailDataDto.getData();
                                showPictorialDetail(detailDto);
                            } else {
                                showEmpty();
                            }
                        } else {
                            ToastUtils.show(PictorialVideoDetailActivity.this, detailDataDto.getErrmsg());
                        }
                    }
                });
    }

    /**
     * Copies the detail into the share data and the views. Fields that are empty or missing leave
     * their view untouched, except the tags, which hide the flow layout when there are none.
     */
    private void showPictorialDetail(PictorialDetailDto detailDto) {
        paramDto = new ShareParamDto();
        passive_user_base_id = detailDto.getUser_base_id();
        // An empty author id leaves the share data's target user unset instead of failing in
        // parseInt.
        if (!TextUtils.isEmpty(passive_user_base_id)) {
            paramDto.setPassive_user_base_id(Integer.parseInt(passive_user_base_id));
        }
        paramDto.setImgUrl(detailDto.getImage_cover());
        // Share type 2 and the pictorial id identify this content to the share popup.
        paramDto.setPassive_id(Integer.parseInt(pictorial_id));
        paramDto.setTitle(getResources().getString(R.string.post_share_title));
        paramDto.setMessage(detailDto.getTitle());
        paramDto.setTypes(2);
        playpath = detailDto.getPlaypath();
        // A non-empty video address starts playing at once, without waiting for the play button.
        if (!TextUtils.isEmpty(detailDto.getPlaypath())) {
            videoPlay(detailDto.getPlaypath());
        }
        if (!TextUtils.isEmpty(detailDto.getTitle())) {
            mPictorialTitle.setText(detailDto.getTitle());
        }
        // For example, an empty tags array hides the flow layout, while two tags fill it with two
        // clickable views.
        if (detailDto.getTags4arr().length > 0) {
            initTagAdapter(detailDto.getTags4arr());
        } else {
            flowLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(detailDto.getCreatetime())) {
            tv_time.setText(detailDto.getCreatetime());
        }
        if (!TextUtils.isEmpty(detailDto.getContent())) {
            // The second movement method replaces the first, so only link clicks are handled on
            // this view.
            tv_pictorial_content.setMovementMethod(ScrollingMovementMethod.getInstance());
            tv_pictorial_content.setMovementMethod(LinkMovementMethod.getInstance());
            // The image getter opens each image address, which can't be done on the main thread, so
            // the HTML is read on a thread of its own and the result is set back on the main one.
            final String content = detailDto.getContent();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Html.fromHtml calls imgGetter once for each img tag, all on this worker
                    // thread.
                    final Spanned spanned = Html.fromHtml(content, imgGetter, null);
                    // post runs the Runnable on the main thread, the only thread allowed to change
                    // the TextView.
                    tv_pictorial_content.post(new Runnable() {
                        @Override
                        public void run() {
                            tv_pictorial_content.setText(spanned);
                        }
                    });
                }
            }).start();
        }
        if (!TextUtils.isEmpty(detailDto.getFavorited())) {
            // Only the exact value "y" counts as favourited. Any other non-empty value shows the
            // normal icon, and an empty value leaves the default isLove of false.
            if (detailDto.getFavorited().equals("y")) {
                mUserLove.setImageResource(R.mipmap.pictorial_love_select);
                isLove = true;
            } else {
                mUserLove.setImageResource(R.mipmap.pictorial_love_normal);
                isLove = false;
            }
        }
        // Shows the server's favourite count followed by a fixed label.
        tv_collection_num.setText(detailDto.getFav_num() + "人收藏");
        if (detailDto.getFav_list().size() > 0) {
            // Both lists are appended to only when they have entries. This method runs once per
            // detail request and does not clear them first.
            collectionTalentAdapter.addAll(detailDto.getFav_list());
        }
        if (detailDto.getRecommendlist().size() > 0) {
            recommendAdapter.addAll(detailDto.getRecommendlist());
        }
    }

    /**
     * Loads each image in the HTML text by opening its address directly. It must run off the main
     * thread, as showPictorialDetail arranges.
     */
    Html.ImageGetter imgGetter = new Html.ImageGetter() {

        @Override
        public Drawable getDrawable(String source) {
            Log.i("RG", "source---?>>>" + source);
            Drawable drawable = null;
            URL url;
            try {
                // A malformed address or any failure while reading or decoding lands in the catch
                // block. The result is null, so the HTML is shown without that image.
                url = new URL(source);
                Log.i("RG", "url---?>>>" + url);
                InputStream in = url.openStream();
                drawable = Drawable.createFromStream(in, "");
                // The stream is closed only when decoding returns normally.
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // An image that can't be decoded is left out, like one that can't be read.
            if (drawable == null) {
                return null;
            }
            // The bounds give the drawable its natural pixel size; a drawable with empty bounds
            // would draw nothing in the text. For example, a 600 by 400 image gets bounds (0, 0,
            // 600, 400).
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            Log.i("RG", "url---?>>>" + url);
            return drawable;
        }
    };

    /**
     * Also used to reload after a successful post. Each reply clears the adapter before adding to
     * it, so a reload replaces the list instead of adding to it.
     */
    public void requestCommentList(String pictorial_id, String user_base_id) {
        OkHttpUtils.post()
                .url("https://api.app.example/?r=forum/pictorial/get_pictorial_comment")
                .addParams("pictorial_id", pictorial_id)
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
                                // More than three comments also shows the link to the full comment
                                // list. For example, 5 comments show that link, while 2 comments
                                // hide it but still show the list. The count label uses the
                                // server's total, not the list size.
                                if (dataDto.getList().size() > 3) {
                                    recyclerViewComment.setVisibility(View.VISIBLE);
                                    rl_look_all.setVisibility(View.VISIBLE);
                                    ll_no_data.setVisibility(View.GONE);
                                    tv_comment_num.setText("评论 " + dataDto.getDivPage().getTotal());
                                    commentAdapter.removeAll();
                                    commentAdapter.addAll(dataDto.getList());
                                } else if (dataDto.getList().size() > 0 && dataDto.getList().size() <= 3) {
                                    recyclerViewComment.setVisibility(View.VISIBLE);
                                    rl_look_all.setVisibility(View.GONE);
                                    ll_no_data.setVisibility(View.GONE);
                                    tv_comment_num.setText("评论 " + dataDto.getDivPage().getTotal());
                                    commentAdapter.removeAll();
                                    commentAdapter.addAll(dataDto.getList());
                                } else {
                                    // An empty list is handled the same way as missing data.
                                    showEmptyComment();
                                }
                            } else {
                                showEmptyComment();
                            }
                        } else {
                            ToastUtils.show(PictorialVideoDetailActivity.this, pictorialCommentDto.getErrmsg());
                        }
                    }
                });
    }

    /**
     * Takes no parameters; a successful reply with data just replaces the tip text.
     */
    private void requestTip() {
        OkHttpUtils.post()
                .url("https://api.app.example/?r=user/ucenter/get_randtip")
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
                            ToastUtils.show(PictorialVideoDetailActivity.this, tipDataDto.getErrmsg());
                        }
                    }
                });
    }

    /**
     * Adds the pictorial to the user's favourites with a signed request. onLoveClick only calls it
     * when logged in and when the detail has loaded.
     */
    private void requestCollection() {
        String url = "https://api.app.example/?r=user/favorite/addfavorite";
        OkHttpUtils
                .post()
                .url(url)
                .addParams("user_base_id", user_base_id)
                .addParams("passive_user_base_id", passive_user_base_id)
                .addParams("passive_id", pictorial_id)
                .addParams("types", "2")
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
                        // The reply is only read for errcode and errmsg, so TipDataDto is enough.
                        // On success the icon and flag change at once, and the favourite list is
                        // fetched again to show the new count and avatars.
                        if (tipDataDto.getErrcode() == 0) {
                            mUserLove.setImageResource(R.mipmap.pictorial_love_select);
                            isLove = true;
                            ToastUtils.show(PictorialVideoDetailActivity.this, "收藏成功");
                            requestCollectionList();
                        } else {
                            ToastUtils.show(PictorialVideoDetailActivity.this, tipDataDto.getErrmsg());
                        }
                    }
                });
    }

    /**
     * Fetches the latest favourite users and count for this pictorial only, without a user id.
     */
    private void requestCollectionList() {
        OkHttpUtils.post()
                .url("https://api.app.example/?r=forum/pictorial/get_recent_favorite")
                .addParams("pictorial_id", pictorial_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, response.toString());
                        FavDto favDto = new Gson().fromJson(response, FavDto.class);
                        if (favDto.getErrcode() == 0) {
                            if (favDto.getData() != null) {
                                FavDataDto favDataDto = favDto.getData();
                                // Count and list change only when the new list has entries.
                                // clearAll before addAll replaces the avatars instead of appending
                                // them to those from the detail reply.
                                if (favDataDto.getFav_list().size() > 0) {
                                    tv_collection_num.setText(favDataDto.getFav_num() + "人收藏");
                                    collectionTalentAdapter.clearAll();
                                    collectionTalentAdapter.addAll(favDataDto.getFav_list());
                                }
                            }
                        } else {
                            ToastUtils.show(PictorialVideoDetailActivity.this, favDto.getErrmsg());
                        }
                    }
                });
    }

    /**
     * Shared by the zero-comment and no-data cases: the count reads 0, the list and the full-list
     * link are hidden, and the empty placeholder is shown.
     */
    private void showEmptyComment() {
        tv_comment_num.setText("评论 0");
        recyclerViewComment.setVisibility(View.GONE);
        rl_look_all.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.VISIBLE);
    }

    @Click(R.id.img_back)
    void onBackClick() {
        finish();
    }

    @Click(R.id.img_right)
    void onRightClick() {
        // Before the detail has loaded there is no share data, and a tap does nothing.
        if (paramDto != null) {
            SharePopupwindow share = new SharePopupwindow(this, paramDto, whichPage);
            share.showPopupWindow(mRightMenu);
        }
    }

    @Click(R.id.play_btn)
    void onPlayClick() {
        // The pictorial's own video, once its detail has loaded.
        if (!TextUtils.isEmpty(playpath)) {
            videoPlay(playpath);
        }
    }

    @Click(R.id.img_love)
    public void onLoveClick() {
        if (GlobalContext.getInstance().isLogin()) {
            // Once favourited, tapping again does nothing; this screen never removes a favourite.
            // Before the detail (and its author) has loaded, a tap does nothing either.
            if (paramDto != null && !isLove) {
                requestCollection();
            }
        } else {
            // A guest is sent to log in. When this screen resumes, onResume picks up the new user
            // id, but the favourite icon is not refreshed.
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @Click(R.id.rl_look_all)
    public void onLookAllClick() {
        // Uses the builder generated by AndroidAnnotations for CommentLisActivity, passing this
        // pictorial's id as its extra.
        CommentLisActivity_.intent(this).pictorial_id(pictorial_id).start();
    }

    /**
     * Runs after the orientation has changed and sizes the player from screen sizes in pixels. Any
     * orientation other than landscape or portrait leaves the size as it is.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mSuperVideoPlayer != null) {
            float height;
            float width;
            //横屏
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Full-screen hides the status bar, so the player can fill the whole display.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().getDecorView().invalidate();//重绘
                width = DensityUtil.getWidthInPx(this);
                height = DensityUtil.getHeightInPx(this);
                // Landscape gives the player the full screen width and height, as reported by
                // DensityUtil.
                mSuperVideoPlayer.getLayoutParams().height = (int) height;
                mSuperVideoPlayer.getLayoutParams().width = (int) width;
            }
            //竖屏
            else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                WindowManager.LayoutParams attr = getWindow().getAttributes();
                // Clears only the full-screen bit from the window's flags and keeps the others.
                attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(attr);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                width = DensityUtil.getWidthInPx(this);
                // Portrait returns the player to full width and a fixed height of 250 dp,
                // converted to pixels by DensityUtil.
                height = DensityUtil.dip2px(this, 250.f);
                mSuperVideoPlayer.getLayoutParams().height = (int) height;
                mSuperVideoPlayer.getLayoutParams().width = (int) width;
            }
        }
    }

    private void resetPageToPortrait() {
        // Does nothing if landscape was never requested, so closing the video in portrait leaves
        // the orientation alone.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            title_layout.setVisibility(View.VISIBLE);
            rl_post_comment.setVisibility(View.VISIBLE);
            mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, the keyboard is hidden when UIUtil decides the touch falls outside
        // the focused input. The event then goes through the normal activity dispatch, so views
        // still receive it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            View v = getCurrentFocus();
            if (UIUtil.isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The input service lookup can return null; the keyboard is then left open.
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 其余事件交给窗口分发，未处理时由onTouchEvent处理
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Accepts either the keyboard's send action or a hardware Enter key release. Enter key
        // presses going down are ignored, so one key press sends once.
        if (actionId == EditorInfo.IME_ACTION_SEND
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)) {
            // Surrounding whitespace is trimmed, so input made only of spaces counts as empty.
            String comment = et_input_comment.getText().toString().trim();
            if (GlobalContext.getInstance().isLogin()) {
                if (TextUtils.isEmpty(comment)) {
                    ToastUtils.show(this, "评论内容不能为空");
                } else if (paramDto != null) {
                    // passive_user_base_id stays null until the detail response has been handled,
                    // so nothing is sent before that.
                    presenter.requestComment(pictorial_id, parent_id, passive_user_base_id, passive_user_base_id, comment, types);
                    //隐藏虚拟键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The input text is not cleared here; it is cleared only when the presenter
                    // reports success.
                    imm.hideSoftInputFromWindow(et_input_comment.getWindowToken(), 0);
                }
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
            // Any send or Enter event is reported as handled, even when nothing was sent, so the
            // editor does not apply its default action as well.
            handled = true;
        }
        return handled;
    }

    @Override
    public void requestCommentSuccess() {
        // Clears the sent text, then reloads the comments so the new one appears. The reload uses
        // the current user id, which onResume may have updated.
        et_input_comment.setText("");
        requestCommentList(pictorial_id, user_base_id);
    }

    @Override
    public void requestCommentFailed(String message) {
        // The input text is kept, so the user can try sending again.
        ToastUtils.show(this, message);
    }
}
