/*
 * Shows one forum article with its picture-and-text blocks, author card, tags, recommendations, a
 * short comment preview and a random tip, and lets a logged-in user like it, follow or unfollow
 * its author, share it and post comments. On creation three independent POST requests load the
 * detail, the comments and the tip; each callback parses the JSON with Gson and writes to the
 * views and adapters that init builds. The detail response fills detailDto, the author id and the
 * share parameters, and the like, follow, share and comment actions read that state, so each of
 * them waits for the detail to arrive. Posting a comment goes through the comment presenter, whose
 * success callback reloads the comment list. Logged-out users who tap like, follow or send are
 * sent to the login screen instead.
 */
package com.pelroria.android.ynmf.presentation.view.activities.home;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.pelroria.android.ynmf.presentation.view.adapters.GraphicPostAdapter;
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
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * @Deacription: 图文贴子详情界面
 */
@EActivity(R.layout.activity_graphic_detail)
public class GraphicDetailActivity extends BaseActivity implements CommentIView,TextView.OnEditorActionListener{
    /**
     * Tag passed to Log.e for the raw body of every response.
     */
    protected static final String TAG = Log.makeTag(GraphicDetailActivity.class, true);
    /**
     * Captured once when the activity object is built, as milliseconds since the epoch in decimal
     * text; every signed request (like, follow, unfollow) sends this same value and also signs
     * with it, so value and signature stay in step.
     */
    private String timestamp = Long.toString(System.currentTimeMillis());

    /**
     * Article id from the launching intent, injected by AndroidAnnotations. It is sent as
     * article_id, passive_id and post_id and handed to the comment presenter, and showPostDetail
     * parses it with Integer.parseInt for the share parameters, so it has to hold a decimal
     * integer.
     */
    @Extra
    String article_id;
    /**
     * The logged-in user's id, taken at presenter creation and again on each resume, so a user who
     * logs in from this screen sends their own id. It stays null while no one is logged in.
     */
    String user_base_id;
    /**
     * Author of the post, set in showPostDetail. The praise, follow, unfollow and comment requests
     * read it, so they are not sent before the detail response arrives.
     */
    private String passive_user_base_id;
    /**
     * Passed unchanged to the share popup and to every comment post; no code in this class moves
     * it from 0.
     */
    int parent_id = 0;
    /**
     * Sent unchanged as the last argument of each comment post; the like request sends its own
     * literal "1" instead of this field.
     */
    int types = 1;
    @ViewById
    EditText et_input_comment;

    @ViewById(R.id.fl_head_photo)
    FrameLayout fl_head_photo;
    @ViewById(R.id.img_right)
    ImageView mRightMenu;

    @ViewById(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewById(R.id.flowLayout)
    TagFlowLayout tagFlowLayout;

    @ViewById(R.id.tv_post_viewer)
    TextView mPostViewer;
    @ViewById(R.id.tv_post_love)
    TextView mPostLove;
    @ViewById(R.id.tv_post_time)
    TextView mPostTime;

    @ViewById(R.id.img_user_photo)
    SimpleDraweeView mUserPhoto;
    @ViewById(R.id.iv_attention)
    ImageView mUserAttention;
    @ViewById
    ImageView img_talent;
    @ViewById
    ImageView img_star;
    @ViewById
    TextView tv_user_title;
    @ViewById
    TextView tv_user_name;
    @ViewById
    TextView tv_fans_num;
    @ViewById
    TextView tv_topic_num;

    /**
     * Intent extra key under which the text of a tapped tag goes to the search screen.
     */
    public static final String KEYWORD = "keyword";
    /**
     * Used only for posting comments; it reports back through requestCommentSuccess or
     * requestCommentFailed.
     */
    public CommentPresenter presenter;
    /**
     * Share parameters, null until showPostDetail builds them; the share menu does nothing while
     * it is null.
     */
    private ShareParamDto paramDto;

    @ViewById(R.id.img_title)
    SimpleDraweeView drawViewHead;
    @ViewById(R.id.img_love)
    ImageView mUserLove;
    @ViewById
    View view_user_info;
    @ViewById
    TextView tv_tips_content;
    @ViewById
    TextView tv_comment_num;
    @ViewById
    LinearLayout ll_no_data;
    @ViewById(R.id.rl_look_all)
    RelativeLayout mLookAll;
    @ViewById(R.id.recyclerView_comment)
    RecyclerView recyclerViewComment;
    @ViewById(R.id.recyclerView_recommend)
    RecyclerView recyclerViewRecommend;
    /**
     * Detail from the last successful detail response; null until then, and the like, follow and
     * comment handlers check it before sending.
     */
    PostDetailDto detailDto;
    GraphicPostAdapter graphicPostAdapter;
    PostCommentAdapter commentAdapter;
    PostRecommendAdapter recommendAdapter;
    /**
     * Whether the current user has liked the post: set from the detail response's praised flag and
     * set to true by a successful like.
     */
    boolean isLove;
    /**
     * Whether the user follows the author: taken from the detail response and flipped by each
     * successful follow or unfollow; onAttentionClick reads it to pick which request to send.
     */
    boolean isAttention;

    @Override
    public void onCreatePresenter() {
        presenter = new CommentPresenterImpl(this,this);
        // Logged-in users send their numeric id as text; guests send an empty string for the same
        // parameter.
        if(GlobalContext.getInstance().isLogin()){
            user_base_id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
            requestPostDetail(article_id,user_base_id);
            requestCommentList(article_id,user_base_id);
        }else{
            requestPostDetail(article_id,"");
            requestCommentList(article_id,"");
        }
        // The tip takes no user id, so it is requested in both cases.
        requestTip();
    }

    @AfterViews
    void init() {
        initData();
        initListener();
        initGraphicAdapter();
        initCommentAdapter();
        initRecommendAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing the id on resume picks up a login made from this screen; the detail is not
        // reloaded, so the like and follow icons keep the state of the first response.
        if (GlobalContext.getInstance().isLogin()) {
            user_base_id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        }
        // Page-level analytics: this start pairs with the page-end call in onPause under the same
        // page name.
        MobclickAgent.onPageStart("GraphicDetailActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GraphicDetailActivity");
        MobclickAgent.onPause(this);
    }

    private void initData() {
        // The right menu button is shown here, but it gets its more-options icon only once
        // showPostDetail runs.
        fl_head_photo.setVisibility(View.VISIBLE);
        mRightMenu.setVisibility(View.VISIBLE);
    }

    private void initListener() {
        et_input_comment.setOnEditorActionListener(this);
    }

    /**
     * Fills the tag row from the detail's tag array; the click listener closes over the same
     * array, so tags[position] is the text of the tapped tag.
     */
    private void initTagAdapter(final String[] tags) {
        tagFlowLayout.setAdapter(new TagAdapter<String>(tags) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Each tag is a fresh TextView inflated from the tag item layout with attachToRoot
                // false, so the flow layout adds it itself.
                TextView tv = (TextView) LayoutInflater.from(GraphicDetailActivity.this).inflate(R.layout.tv_detail_tag_item,
                        tagFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        });
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Intent intent = new Intent(GraphicDetailActivity.this, SearchActivity.class);
                intent.putExtra(KEYWORD, tags[position]);
                startActivity(intent);
                // Returning true marks the tap as handled.
                return true;
            }
        });
    }

    /**
     * The three init adapter methods set up their lists the same way: vertical layout,
     * auto-measure, fixed size and nested scrolling off.
     */
    private void initGraphicAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        // Auto-measure lets the list take the height of its content, and with nested scrolling off
        // the list leaves scroll gestures to its parent.
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Starts empty; showPostDetail adds the detail's content blocks.
        graphicPostAdapter = new GraphicPostAdapter(this);
        recyclerView.setAdapter(graphicPostAdapter);
    }

    private void initCommentAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerViewComment.setLayoutManager(layoutManager);
        recyclerViewComment.setHasFixedSize(true);
        recyclerViewComment.setNestedScrollingEnabled(false);
        // Emptied and refilled on each comment list response, so a reload after posting does not
        // duplicate rows.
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
        // Filled from the detail's recommend list when the detail arrives.
        recommendAdapter = new PostRecommendAdapter(this);
        recyclerViewRecommend.setAdapter(recommendAdapter);
    }


    @Click(R.id.img_left)
    public void onBackClick() {
        // The back arrow and system back both finish with RESULT_OK and an empty intent, so the
        // caller sees the same result either way.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Click(R.id.img_love)
    public void onLoveClick() {
        if (GlobalContext.getInstance().isLogin()) {
            // Liking is one-way here. A second tap while isLove is set sends nothing, and no
            // unlike request exists. Before the detail has loaded the author is unknown, so a tap
            // sends nothing either.
            if (detailDto != null && !isLove) {
                requestPraise();
            }
       } else {
            startActivity(new Intent(GraphicDetailActivity.this, LoginActivity.class));
        }
    }

    @Click(R.id.iv_attention)
    public void onAttentionClick() {
        if (GlobalContext.getInstance().isLogin()) {
            // isAttention comes from the detail response and flips on each successful follow or
            // unfollow, so the same button toggles between the two. Before the detail has loaded
            // there is no author to follow.
            if (isAttention) {
                requestUnAttentionUser();
            } else if (detailDto != null) {
                requestAttentionUser();
            }
       } else {
            startActivity(new Intent(GraphicDetailActivity.this, LoginActivity.class));
        }
    }

    @Click(R.id.img_right)
    void onRightClick() {
        // The popup gets the parameters built in showPostDetail plus parent_id, and is anchored to
        // the right menu button.
        if (paramDto != null) {
            SharePopupwindow share = new SharePopupwindow(GraphicDetailActivity.this, paramDto, parent_id);
            share.showPopupWindow(mRightMenu);
        }
    }


    @Click(R.id.rl_look_all)
    public void onLookAllClick() {
        // The full comment list is a separate screen, opened with this article's id as post_id
        // through the generated intent builder.
        CommentPostLisActivity_.intent(this)
                .post_id(article_id).start();
    }

    // 隐藏系统键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press runs the keyboard check: when UIUtil.isShouldHideInput approves for the
        // focused view and this event, the soft keyboard is hidden before normal dispatch
        // continues.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (UIUtil.isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(GraphicDetailActivity.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions skip the activity's own dispatch and go straight to the window, then to
        // onTouchEvent when no view consumes them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }


    /**
     * 请求帖子详情接口
     */
    public void requestPostDetail(String article_id, String user_base_id) {
        // errcode 0 with data shows the post, errcode 0 without data calls showPostEmpty, and any
        // other errcode toasts the server's errmsg.
        OkHttpUtils.post().url("https://api.example/?r=forum/article/get_article_detail")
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
                        // The whole body maps onto PostDetailDataDto with a new Gson per response.
                        PostDetailDataDto detailDataDto = new Gson().fromJson(response, PostDetailDataDto.class);
                        if (detailDataDto.getErrcode() == 0) {
                            if (detailDataDto.getData() != null) {
                                // detailDto is assigned before showPostDetail, which reads it
                                // throughout.
                                detailDto = detailDataDto.getData();
                                showPostDetail();
                            } else {
                                showPostEmpty();
                            }
                        } else {
                            ToastUtils.show(GraphicDetailActivity.this, detailDataDto.getErrmsg());
                        }
                    }


                });
    }

    /**
     * 请求评论列表接口
     */
    public void requestCommentList(String article_id, String user_base_id) {
        // Same parameters as the detail request; the response decides which of the list, the
        // look-all link and the empty view is visible.
        OkHttpUtils.post().url("https://api.example/?r=forum/article/get_article_comment")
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
                                // The row count picks the layout: more than three rows also shows
                                // the look-all link, one to three show only the rows, and zero
                                // falls to the empty state. For 5 rows the link appears; for 2 it
                                // stays hidden. The counter shows the server's page total, not the
                                // row count.
                                if (dataDto.getList().size() > 3) {
                                    recyclerViewComment.setVisibility(View.VISIBLE);
                                    mLookAll.setVisibility(View.VISIBLE);
                                    ll_no_data.setVisibility(View.GONE);
                                    tv_comment_num.setText("评论 " + dataDto.getDivPage().getTotal());
                                    // removeAll before addAll makes a reload replace the rows
                                    // instead of appending to them.
                                    commentAdapter.removeAll();
                                    commentAdapter.addAll(dataDto.getList());
                                } else if (dataDto.getList().size() > 0 && dataDto.getList().size() <= 3) {
                                    recyclerViewComment.setVisibility(View.VISIBLE);
                                    mLookAll.setVisibility(View.GONE);
                                    ll_no_data.setVisibility(View.GONE);
                                    tv_comment_num.setText("评论 " + dataDto.getDivPage().getTotal());
                                    commentAdapter.removeAll();
                                    commentAdapter.addAll(dataDto.getList());
                                } else {
                                    // An empty list and missing data both end in the same empty
                                    // state, with the counter at 0.
                                    showEmptyComment();
                                }
                            } else {
                                showEmptyComment();
                            }

                        } else {
                            ToastUtils.show(GraphicDetailActivity.this, pictorialCommentDto.getErrmsg());
                        }
                    }


                });
    }

    /**
     * 请求随机名言接口
     */
    public void requestTip() {
        // Sends no parameters; on success the tip text goes into the tip view, and missing data
        // leaves that view as it was.
        OkHttpUtils.post().url("https://api.example/?r=user/ucenter/get_randtip")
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
                            ToastUtils.show(GraphicDetailActivity.this, tipDataDto.getErrmsg());
                        }
                    }


                });
    }

    /**
     * 点赞接口
     */
    public void requestPraise() {
        String url = "https://api.example/?r=user/praise/addpraise";
        // The url variable is both the endpoint and an input to the signature, so the two always
        // match.
        OkHttpUtils.post().url(url)
                .addParams("user_base_id", user_base_id)
                .addParams("passive_user_base_id", passive_user_base_id)
                .addParams("passive_id", article_id)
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
                            // On success the icon switches to pressed and the shown count is
                            // bumped locally instead of reloading the detail: "12" becomes "13".
                            // An empty count text is left as it is.
                            mUserLove.setImageResource(R.mipmap.ic_love_press);
                            isLove = true;
                            if(!TextUtils.isEmpty(mPostLove.getText().toString())){
                                int praise = Integer.parseInt(mPostLove.getText().toString())+1;
                                mPostLove.setText(praise+"");
                            }
                        } else {
                            ToastUtils.show(GraphicDetailActivity.this, tipDataDto.getErrmsg());
                        }
                    }
                });
    }

    /**
     * 关注用户接口
     */
    public void requestAttentionUser() {
        String url = "https://api.example/?r=user/attention/addattention";
        // Same signing scheme as the like request, sending the author id as passive_user_base_id.
        OkHttpUtils.post().url(url)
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
                        TipDataDto dto = new Gson().fromJson(response, TipDataDto.class);
                        if (dto.getErrcode() == 0) {
                            // After a follow the fans line is bumped in place: "25粉丝" loses its
                            // suffix, is parsed as 25 and is shown as "26粉丝". The check reads the
                            // fans value from the detail response, while the number comes from the
                            // text on screen, so follows and unfollows build on each other.
                            mUserAttention.setImageResource(R.mipmap.ic_attention_press);
                            isAttention = true;
                            if(!TextUtils.isEmpty(detailDto.getUserInfo().getReq_fans())){
                                int fans = Integer.parseInt(tv_fans_num.getText().toString().replace("粉丝", "").trim())+1;
                                tv_fans_num.setText(fans+"粉丝");
                            }
                        } else {
                            ToastUtils.show(GraphicDetailActivity.this, dto.getErrmsg());
                        }
                    }
                });
    }

    /**
     * 取消关注用户接口
     */
    public void requestUnAttentionUser() {
        String url = "https://api.example/?r=user/attention/unattention";
        // Unfollow sends the author id under passive_user_base_ids, a different key from the one
        // the follow request uses.
        OkHttpUtils.post().url(url)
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
                            // Unlike follow, success here also shows a toast; the fans number
                            // drops by one the same way, so "26粉丝" becomes "25粉丝".
                            ToastUtils.show(GraphicDetailActivity.this, "已取消关注");
                            mUserAttention.setImageResource(R.mipmap.ic_attention_normal);
                            isAttention = false;
                            if(!TextUtils.isEmpty(detailDto.getUserInfo().getReq_fans())){
                                int fans = Integer.parseInt(tv_fans_num.getText().toString().replace("粉丝", "").trim())-1;
                                tv_fans_num.setText(fans+"粉丝");
                            }
                        } else {
                            ToastUtils.show(GraphicDetailActivity.this, dto.getErrmsg());
                        }
                    }
                });
    }


    /**
     * Shared empty state for a comment response with no data or an empty list.
     */
    private void showEmptyComment() {
        tv_comment_num.setText("评论 0");
        recyclerViewComment.setVisibility(View.GONE);
        mLookAll.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.VISIBLE);
    }

    private void showPostEmpty() {

    }

    /**
     * Fills the screen from detailDto, so it runs only after detailDto is set. It sets
     * passive_user_base_id first, which the like, follow and comment requests send.
     */
    private void showPostDetail() {
        //分享文字头赋值
        paramDto = new ShareParamDto();
        passive_user_base_id = detailDto.getUser_base_id();
        // The author id is parsed only when present, while article_id on the next line is parsed
        // every time.
        if(!TextUtils.isEmpty(passive_user_base_id)){
            paramDto.setPassive_user_base_id(Integer.parseInt(passive_user_base_id));
        }
        paramDto.setPassive_id(Integer.parseInt(article_id));
        paramDto.setTypes(1);
        // The share title comes from a string resource, and the share image and text from the
        // first content block, so a post with no content blocks shares without them.
        if (detailDto.getContents() != null && detailDto.getContents().size() > 0) {
            graphicPostAdapter.addAll(detailDto.getContents());
            paramDto.setTitle(getResources().getString(R.string.post_share_title));
            paramDto.setImgUrl(detailDto.getContents().get(0).getPlaypath());
            paramDto.setMessage(detailDto.getContents().get(0).getContent());
        }

        mRightMenu.setImageResource(R.mipmap.ic_menu_more);

        // "y" gives the pressed icon and true; any other non-empty value gives the normal icon and
        // false; an empty or null flag leaves both icon and flag unchanged.
        if (!TextUtils.isEmpty(detailDto.getPraised())) {
            if (detailDto.getPraised().equals("y")) {
                mUserLove.setImageResource(R.mipmap.ic_love_press);
                isLove = true;
            } else {
                mUserLove.setImageResource(R.mipmap.ic_love_normal);
                isLove = false;
            }
        }

        if (!TextUtils.isEmpty(detailDto.getAttentioned_author())) {
            if (detailDto.getAttentioned_author().equals("y")) {
                mUserAttention.setImageResource(R.mipmap.ic_attention_press);
                isAttention = true;
            } else {
                mUserAttention.setImageResource(R.mipmap.ic_attention_normal);
                isAttention = false;
            }
        }

        // Appending "" turns the praise count into the text that requestPraise later parses and
        // bumps.
        mPostLove.setText(detailDto.getReq_praise()+"");
        mPostTime.setText(detailDto.getPub_time());
        mPostViewer.setText(detailDto.getRead_num());

        // A null or empty tag array hides the tag row.
        if (detailDto.getTags4arr() != null && detailDto.getTags4arr().length > 0) {
            initTagAdapter(detailDto.getTags4arr());
        } else {
            tagFlowLayout.setVisibility(View.GONE);
        }

        // Without user info the author card keeps its layout state and the fans text that follow
        // and unfollow edit is never written.
        if (detailDto.getUserInfo() != null) {
            view_user_info.setVisibility(View.VISIBLE);
            mUserPhoto.setImageURI(detailDto.getUserInfo().getIcon());
            drawViewHead.setImageURI(detailDto.getUserInfo().getIcon());
            // Author type "2" shows the talent badge and "3" the star badge, both with the
            // author's title; any other or empty type puts req_call in the title line instead.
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
            // The "粉丝" suffix added here is the one the follow and unfollow handlers strip before
            // parsing the number.
            tv_fans_num.setText(detailDto.getUserInfo().getReq_fans() + "粉丝");
            tv_topic_num.setText(detailDto.getUserInfo().getLikeTagCategoryNum() + "帖子");
        }
        // Recommendations are added to the adapter as the response gives them.
        recommendAdapter.addAll(detailDto.getRecommendlist());
    }

    /**************************************
     * 点击评论按钮回调
     *******************************************************************/
    @Override
    public void requestCommentSuccess() {
        // The input is cleared and the list reloaded with the current user id, so the new comment
        // appears once the server returns it.
        et_input_comment.setText("");
        requestCommentList(article_id, user_base_id);
    }

    /**************************************
     * 点击评论按钮回调
     ********************************************************************/
    @Override
    public void requestCommentFailed(String message) {
        // The presenter's failure message goes straight into a toast.
        ToastUtils.show(this, message);
    }

    /**
     * 键盘发送键或回车时提交评论
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Both the IME send action and the release of a hardware Enter key submit; a press of
        // Enter alone falls through and returns false.
        if (actionId == EditorInfo.IME_ACTION_SEND
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_UP)) {
            String comment = et_input_comment.getText().toString().trim();
            if (GlobalContext.getInstance().isLogin()) {
                if (TextUtils.isEmpty(comment)) {
                    ToastUtils.show(this, "评论内容不能为空");
                } else if (detailDto != null) {
                    // The same author id is passed for both user arguments, so nothing is sent
                    // before the detail has loaded. Text is trimmed first, so whitespace-only
                    // input counts as empty.
                    presenter.requestPostComment(article_id, parent_id, passive_user_base_id, passive_user_base_id, comment, types);
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    // The keyboard is hidden right after the request is handed to the presenter,
                    // before any result comes back.
                    imm.hideSoftInputFromWindow(et_input_comment.getWindowToken(), 0);
                }
            }else {
                startActivity(new Intent(this, LoginActivity.class));
            }
            // Every submit event is reported as handled, whether or not a comment was sent.
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Same result as the back arrow, so the caller cannot tell which way the user left.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }
}
