/*
 * Shows a pictorial's detail screen: cover image, title, tags, time, HTML body with remote images,
 * favorite state, recent favoriters, recommendations, a comment preview and a random tip, and lets
 * the user favorite, comment and share. Each section is filled by its own OkHttp POST whose
 * callback parses JSON with Gson, checks errcode 0 and then updates views. showPictorialDetail
 * builds paramDto and sets passive_user_base_id from the detail response, and sharing, favoriting
 * and commenting wait for those values. A posted comment reports back through the CommentIView
 * callbacks, which reload the comment list.
 */
package com.pelroria.android.ynmf.presentation.view.activities.pictorial;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.pelroria.android.ynmf.presentation.view.widgets.FullyLinearLayoutManager;
import com.pelroria.android.ynmf.presentation.view.widgets.SharePopupwindow;
import com.pelroria.android.ynmf.presentation.view.widgets.flowlayout.FlowLayout;
import com.pelroria.android.ynmf.presentation.view.widgets.flowlayout.TagAdapter;
import com.pelroria.android.ynmf.presentation.view.widgets.flowlayout.TagFlowLayout;
import com.pelroria.android.ynmf.util.Log;
import com.pelroria.android.ynmf.util.Md5Token;
import com.pelroria.android.ynmf.util.ScreenUtils;
import com.pelroria.android.ynmf.util.ToastUtils;
import com.pelroria.android.ynmf.util.UIUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.Call;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_pictorial_graphic_detail)
public class PictorialGraphicDetailActivity extends BaseActivity implements TextView.OnEditorActionListener, CommentIView {
    protected static final String TAG = Log.makeTag(PictorialGraphicDetailActivity.class, true);
    @ViewById(R.id.sd_view_pictorial)
    SimpleDraweeView mPictorialPicture;
    @ViewById(R.id.tv_pictorial_title)
    TextView mPictorialTitle;
    @Extra
    String pictorial_id;
    @ViewById(R.id.img_right)
    ImageView mRightMenu;
    @ViewById(R.id.recyclerView_recommend)
    RecyclerView recyclerViewRecommend;
    @ViewById(R.id.recyclerView_comment)
    RecyclerView recyclerViewComment;
    @ViewById
    TagFlowLayout flowLayout;
    /**
     * Captured once, when the activity instance is constructed. Every favorite request from this
     * instance sends this same value and signs with it.
     */
    public String timestamp = Long.toString(System.currentTimeMillis());
    @ViewById
    EditText et_input_comment;
    @ViewById(R.id.recyclerView_people)
    RecyclerView mRecyclerViewPeople;
    CollectionTalentAdapter collectionTalentAdapter;
    PostCommentAdapter commentAdapter;
    PictorialRecommendAdapter recommendAdapter;
    @ViewById
    TextView tv_time;
    @ViewById
    TextView tv_pictorial_content;
    @ViewById
    TextView tv_collection_num;
    @ViewById
    TextView tv_comment_num;
    @ViewById
    RelativeLayout rl_look_all;
    @ViewById
    LinearLayout ll_no_data;
    @ViewById
    TextView tv_title;
    @ViewById
    TextView tv_tips_content;
    @ViewById(R.id.img_love)
    ImageView mUserLove;
    /**
     * Receives the comment post from onEditorAction and answers through requestCommentSuccess or
     * requestCommentFailed.
     */
    public CommentPresenter presenter;
    String user_base_id;
    /**
     * Sent unchanged as the parent argument of every comment posted from this screen.
     */
    int parent_id = 0;
    /**
     * Sent unchanged as the last argument of every comment posted from this screen.
     */
    int types = 1;
    private String passive_user_base_id;
    /**
     * True once the detail reports "y" for favorited or an add-favorite succeeds, and onLoveClick
     * then stops sending requests.
     */
    boolean isLove;
    /**
     * Null until the first detail response arrives, and share, favorite and comment actions all
     * check it to tell whether the detail has loaded.
     */
    private ShareParamDto paramDto;
    /**
     * Passed unchanged to SharePopupwindow.
     */
    int whichPage = 1;
    /**
     * A logged-in user's id is sent so the server can report that user's favorite state. Otherwise
     * an empty string is sent, and user_base_id stays null until onResume finds a login.
     */
    @Override
    public void onCreatePresenter() {
        presenter = new CommentPresenterImpl(this,this);
        if(GlobalContext.getInstance().isLogin()){
            user_base_id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
            requestPictorialDetail(pictorial_id,user_base_id);
            requestCommentList(pictorial_id,user_base_id);
        }else{
            requestPictorialDetail(pictorial_id,"");
            requestCommentList(pictorial_id,"");
        }
        requestTip();
    }


    /**
     * Runs after the views are bound. It creates all three adapters, so any response that arrives
     * later has an adapter ready.
     */
    @AfterViews
    void init() {
        initData();
        initListener();
        initCollection();
        initCommentAdapter();
        initRecommendAdapter();
    }


    private void showEmpty() {

    }
    /**
     * Refreshes user_base_id so that a login made on LoginActivity is used by later favorite and
     * comment requests. The detail is not requested again here, so the heart icon keeps the state
     * it had when the detail first loaded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (GlobalContext.getInstance().isLogin()) {
            user_base_id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        }
        MobclickAgent.onPageStart("PictorialGraphicDetailActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PictorialGraphicDetailActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * The right header image is reused as the "more" button that opens the share popup.
     */
    private void initData() {
        mRightMenu.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.pictorial_detail);
        mRightMenu.setImageResource(R.mipmap.ic_menu_more);
    }

    private void initListener() {

        et_input_comment.setOnEditorActionListener(this);
    }




    /**
     * tags is final because the click listener below indexes it by the tapped position to build
     * the search keyword.
     */
    private void initTagAdapter(final String[] tags) {

        flowLayout.setAdapter(new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Each tag gets a freshly inflated TextView. Passing false to inflate lets
                // TagFlowLayout add the view itself.
                final TextView tv = (TextView) LayoutInflater.from(PictorialGraphicDetailActivity.this).inflate(R.layout.tv_detail_tag_item,
                        flowLayout, false);
                tv.setText(s);
                return tv;
            }
        });
        // A tap on a tag opens SearchActivity with that tag's text as the "keyword" extra.
        // Returning true marks the tap as handled.
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Intent intent = new Intent(PictorialGraphicDetailActivity.this, SearchActivity.class);
                intent.putExtra("keyword", tags[position]);
                startActivity(intent);
                return true;
            }
        });

    }

    /**
     * The favoriters row scrolls horizontally and starts empty until showPictorialDetail or
     * requestCollectionList adds users.
     */
    private void initCollection() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewPeople.setLayoutManager(layoutManager);
        collectionTalentAdapter = new CollectionTalentAdapter(this);
        mRecyclerViewPeople.setAdapter(collectionTalentAdapter);
    }
    /**
     * Nested scrolling is turned off so that the comment list scrolls with the enclosing page
     * instead of scrolling on its own.
     */
    private void initCommentAdapter() {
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
     * FullyLinearLayoutManager lays out the vertical recommendation list inside the scrolling
     * page.
     */
    private void initRecommendAdapter() {
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recommendAdapter = new PictorialRecommendAdapter(this);
        recyclerViewRecommend.setHasFixedSize(true);
        recyclerViewRecommend.setLayoutManager(layoutManager);
        recyclerViewRecommend.setAdapter(recommendAdapter);

    }


    /**
     * An empty user_base_id still fetches the detail. The favorited flag then follows the server's
     * answer for an anonymous user.
     */
    public void requestPictorialDetail(String pictorial_id,String user_base_id) {

        OkHttpUtils.post().url("https://appapi.example/?r=forum/pictorial/get_pictorial_detail")
                .addParams("pictorial_id", pictorial_id)
                .addParams("user_base_id", user_base_id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.e(TAG, response.toString());
                // A response that is not JSON matching PictorialDetailDataDto throws here, inside
                // the callback.
                PictorialDetailDataDto detailDataDto = new Gson().fromJson(response, PictorialDetailDataDto.class);
                // A non-zero errcode shows the server's errmsg as a toast and leaves every view as
                // it was.
                if (detailDataDto.getErrcode() == 0) {
                    if (detailDataDto.getData() != null) {
                        PictorialDetailDto detailDto = detailDataDto.getData();
                        showPictorialDetail(detailDto);
                    } else {
                        showEmpty();
                    }
                } else {
                    ToastUtils.show(PictorialGraphicDetailActivity.this,detailDataDto.getErrmsg());
                }

            }
        });
    }

    /**
     * Fills the views from one detail response and prepares the share parameters. Empty text
     * fields leave the views untouched rather than clearing them.
     */
    private void showPictorialDetail(PictorialDetailDto detailDto) {
        paramDto = new ShareParamDto();
        passive_user_base_id = detailDto.getUser_base_id();
        // An empty author id leaves the share parameter unset and passive_user_base_id empty. Both
        // are later sent as the favorite's and comment's target user.
        if(TextUtils.isEmpty(passive_user_base_id)){

        }else{
            paramDto.setPassive_user_base_id(Integer.parseInt(passive_user_base_id));
        }
        paramDto.setImgUrl(detailDto.getImage_cover());
        // Unlike the author id, the pictorial id is parsed without an emptiness check, so it has
        // to be numeric.
        paramDto.setPassive_id(Integer.parseInt(detailDto.getPictorial_id()));
        paramDto.setTitle(getResources().getString(R.string.post_share_title));
        paramDto.setMessage(detailDto.getTitle());
        // The same type value 2 goes into the add-favorite request's "types" parameter.
        paramDto.setTypes(2);
        if (TextUtils.isEmpty(detailDto.getImage_cover())) {

        } else {
            mPictorialPicture.setImageURI(detailDto.getImage_cover());
        }
        if (TextUtils.isEmpty(detailDto.getTitle())) {

        } else {
            mPictorialTitle.setText(detailDto.getTitle());
        }
        // With no tags, the flow layout is hidden instead of being given an empty adapter.
        if (detailDto.getTags4arr().length > 0) {
            initTagAdapter(detailDto.getTags4arr());
        } else {
            flowLayout.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(detailDto.getCreatetime())) {

        } else {
            tv_time.setText(detailDto.getCreatetime());
        }
        if (TextUtils.isEmpty(detailDto.getContent())) {

        } else {
            //html内容
            tv_pictorial_content.setMovementMethod(ScrollingMovementMethod.getInstance()) ;
            // A second setMovementMethod call replaces the first, so LinkMovementMethod is the one
            // left on the view and links in the body respond to taps.
            tv_pictorial_content.setMovementMethod(LinkMovementMethod.getInstance()) ;
            // The body is parsed on a worker thread because its images are downloaded while it is
            // parsed. The text appears once handler receives the result.
            htmlWebPic(detailDto.getContent());
        }
        // An empty favorited field leaves isLove at its current value and keeps the icon from the
        // layout.
        if (TextUtils.isEmpty(detailDto.getFavorited())) {

        } else {
            // Only the exact string "y" counts as favorited. Any other non-empty value shows the
            // normal icon.
            if (detailDto.getFavorited().equals("y")) {
                mUserLove.setImageResource(R.mipmap.pictorial_love_select);
                isLove = true;
            } else {
                mUserLove.setImageResource(R.mipmap.pictorial_love_normal);
                isLove = false;
            }
        }
        // The count shown is the server's fav_num, not the size of fav_list. A list of 5 users can
        // sit under a count of 120.
        tv_collection_num.setText(detailDto.getFav_num() + "人收藏");
        // The users are appended without clearing first. A later add-favorite refresh clears them
        // before adding.
        if (detailDto.getFav_list().size() > 0) {
            collectionTalentAdapter.addAll(detailDto.getFav_list());
        }
        if (detailDto.getRecommendlist().size() > 0) {
            recommendAdapter.addAll(detailDto.getRecommendlist());
        }
    }

    /**
     * Built during activity construction on the main thread, so handleMessage runs on the main
     * thread and may touch views posted from the worker in htmlWebPic.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // 18 is only a what code that htmlWebPic and this handler agree on. Any other code is
            // ignored.
            switch (msg.what) {
                case 18:
                    //设置spanned
                    tv_pictorial_content.setText((Spanned)msg.obj);
                    break;
            }
            // Returning false leaves the Message to the Handler's own handleMessage as well, which
            // does nothing by default.
            return false;
        }
    });
    /**
     * Html.fromHtml calls the ImageGetter synchronously for each img tag, so each image is a
     * blocking download on this worker thread. A body with three images makes three downloads
     * before the text is posted.
     */
    public void htmlWebPic(final String htmlContent){
        Thread t = new Thread(new Runnable() {
            // The Message is obtained once, when this Runnable is created on the calling thread,
            // and is sent once at the end of run.
            Message msg = handler.obtainMessage();
            @Override
            public void run() {
                //构造Html.ImageGetter接口对象
                Html.ImageGetter imageGetter=new Html.ImageGetter(){

                    @Override
                    public Drawable getDrawable(String source) {
                        //读取图片地址，通过输入流获取到drawable对象
                        URL url;
                        // Stays null if the URL is malformed or the stream cannot be opened. The
                        // catch blocks then fall through to return whatever value drawable has.
                        Drawable drawable=null;
                        try {
                            url=new URL(source);
                            InputStream in = url.openStream();
                            drawable= Drawable.createFromStream(in,null);
                            in.close();
                            // An image that can't be decoded is left out, like one that can't be read.
                            if (drawable == null) {
                                return null;
                            }
                            // Scales the image to at most the screen width, keeping its aspect
                            // ratio, and centers it. On a 1080-pixel screen a 1440×960 image gives
                            // scale 1.333 and becomes 1080×720 at left 0.
                            int w = drawable.getIntrinsicWidth();
                            int h = drawable.getIntrinsicHeight();
                            int screenWidth = ScreenUtils.getScreenWidth(PictorialGraphicDetailActivity.this);
                            int width=screenWidth ;
                            // Images narrower than the screen keep their size. A 540-pixel-wide
                            // image on a 1080 screen gets left = 270 and right = 810.
                            if (w> width) {
                                float scale = (float) w / width;
                                w = width;
                                h = (int) (h / scale);
                            }

//                设置图片的位置居中，左、上、右、下
                            int left = (screenWidth - w)/2 ;
                            // Html places the drawable using these bounds, and left offsets it
                            // inside its own line.
                            int top = 0;
                            int right = w+left ;
                            int bottom = h;
                            drawable.setBounds(left, top, right, bottom);
                        } catch (MalformedURLException e) {

                            e.printStackTrace();
                        } catch (IOException e) {

                            e.printStackTrace();
                        }
                        return drawable;
                    }
                };
                //设置Html.fromHtml解析字符串
                Spanned spanned = Html.fromHtml(htmlContent, imageGetter, null);
                // The Spanned is handed over through the Message, because only the main thread may
                // call setText on tv_pictorial_content.
                msg.what = 18;
                msg.obj = spanned;
                handler.sendMessage(msg);            }
        });
        // The thread is not tied to the activity's lifecycle. It runs until every image has been
        // fetched.
        t.start();
    }
    /**
     * Works like the image scaling in htmlWebPic, but caps the width at three quarters of the
     * screen. On a 1080 screen the cap is 810, so a 1620×1000 drawable gets scale 2, becomes
     * 810×500 and is centered at left 135.
     */
    private BitmapDrawable calculateBounds(BitmapDrawable background) {

        int w = background.getIntrinsicWidth();
        int h = background.getIntrinsicHeight();
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int width=screenWidth * 3 / 4 ;
        if (w> width) {
            float scale = (float) w / width;
            w = width;
            h = (int) (h / scale);
        }

//                设置图片的位置居中，左、上、右、下
        int left = (screenWidth - w)/2 ;
        int top = 0;
        int right = w+left ;
        int bottom = h;
        background.setBounds(left, top, right, bottom);
        return background;
    }
    /**
     * Also called again after a comment is posted, so each branch sets every section view and
     * replaces the adapter's items rather than appending to them.
     */
    public void requestCommentList(String pictorial_id, String user_base_id) {

        OkHttpUtils.post().url("https://appapi.example/?r=forum/pictorial/get_pictorial_comment")
                .addParams("pictorial_id", pictorial_id)
                .addParams("user_base_id", user_base_id)
                .build().execute(new StringCallback() {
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
                        // More than three comments shows the "look all" row. One to three hides
                        // it. An empty list or null data shows the no-data view.
                        if (dataDto.getList().size() > 3) {
                            recyclerViewComment.setVisibility(View.VISIBLE);
                            rl_look_all.setVisibility(View.VISIBLE);
                            ll_no_data.setVisibility(View.GONE);
                            // The heading shows the server's paginated total, which can be larger
                            // than the number of comments returned in this list.
                            tv_comment_num.setText("评论 "+dataDto.getDivPage().getTotal());
                            // Clearing first means a reload after posting replaces the preview
                            // instead of adding duplicates.
                            commentAdapter.removeAll();
                            commentAdapter.addAll(dataDto.getList());
                        } else if (dataDto.getList().size() > 0 && dataDto.getList().size() <= 3) {
                            recyclerViewComment.setVisibility(View.VISIBLE);
                            rl_look_all.setVisibility(View.GONE);
                            ll_no_data.setVisibility(View.GONE);
                            tv_comment_num.setText("评论 "+dataDto.getDivPage().getTotal());
                            commentAdapter.removeAll();
                            commentAdapter.addAll(dataDto.getList());
                        } else {
                            showEmptyComment();
                        }
                    } else {
                        showEmptyComment();
                    }
                } else {
                    ToastUtils.show(PictorialGraphicDetailActivity.this,pictorialCommentDto.getErrmsg());
                }

            }
        });
    }

    /**
     * Takes no parameters. When data is null and errcode is 0, the tip view keeps its existing
     * text.
     */
    private void requestTip() {

        OkHttpUtils.post().url("https://appapi.example/?r=user/ucenter/get_randtip")
                .build().execute(new StringCallback() {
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
                    ToastUtils.show(PictorialGraphicDetailActivity.this,tipDataDto.getErrmsg());
                }

            }
        });
    }

    /**
     * Resets the heading count to zero and swaps the list and the "look all" row for the no-data
     * view. Used for both a null data object and an empty list.
     */
    private void showEmptyComment() {
        tv_comment_num.setText("评论 0");
        recyclerViewComment.setVisibility(View.GONE);
        rl_look_all.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.VISIBLE);
    }

    @Click(R.id.img_back)
    void onBackClick(){
        finish();
    }
    @Click(R.id.rl_look_all)
    public void onLookAllClick(){
        // Opens the full comment list, passing the same pictorial_id through the generated intent
        // builder.
        CommentLisActivity_.intent(this).pictorial_id(pictorial_id).start();
    }
    @Click(R.id.img_right)
    void onRightClick(){
        // Before the detail has loaded there is nothing to share, so a tap does nothing.
        if(paramDto != null){
            SharePopupwindow share = new SharePopupwindow(this,paramDto,whichPage);
            share.showPopupWindow(mRightMenu);
        }

    }
    @Click(R.id.img_love)
    public void onLoveClick(){
        if(GlobalContext.getInstance().isLogin()){
            // This only adds a favorite. When isLove is already true a tap does nothing, and there
            // is no path that removes it here. Before the detail (and its author) has loaded, a tap
            // does nothing either.
            if(paramDto != null && !isLove){
                requestCollection();
            }
        }else{
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * The signature comes from Md5Token over the request URL, the user id and the instance's fixed
     * timestamp. The same three values are sent alongside it for the server to check.
     */
    private void requestCollection() {
        String url = "https://appapi.example/?r=user/favorite/addfavorite";
        OkHttpUtils.post()
                .url(url)
                .addParams("user_base_id", user_base_id)
                .addParams("passive_user_base_id", passive_user_base_id)
                .addParams("passive_id", pictorial_id)
                .addParams("types", "2")
                .addParams("timestamp", timestamp)
                .addParams("signature", Md5Token.signatureResult(url,user_base_id, timestamp))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, response.toString());
                        // The reply is parsed with TipDataDto, and only its errcode and errmsg are
                        // read here.
                        TipDataDto tipDataDto = new Gson().fromJson(response, TipDataDto.class);
                        if (tipDataDto.getErrcode() == 0) {
                            mUserLove.setImageResource(R.mipmap.pictorial_love_select);
                            isLove = true;
                            ToastUtils.show(PictorialGraphicDetailActivity.this,"收藏成功");
                            // After a successful add, the favoriters row and count are fetched
                            // again so they include the current user.
                            requestCollectionList();
                        } else {
                            ToastUtils.show(PictorialGraphicDetailActivity.this,tipDataDto.getErrmsg());
                        }
                    }
                });
    }

    /**
     * Needs only pictorial_id. It is called after a successful add so the recent favoriters
     * reflect the change.
     */
    private void requestCollectionList() {
        OkHttpUtils.post().url("https://appapi.example/?r=forum/pictorial/get_recent_favorite")
                .addParams("pictorial_id", pictorial_id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.e(TAG, response.toString());
                FavDto favDto = new Gson().fromJson(response,FavDto.class);
                if(favDto.getErrcode() == 0){
                    if(favDto.getData() != null){
                        FavDataDto favDataDto = favDto.getData();
                        // An empty fav_list leaves both the count text and the existing users
                        // unchanged.
                        if(favDataDto.getFav_list().size() > 0){
                            tv_collection_num.setText(favDataDto.getFav_num()+"人收藏");
                            // Clearing before adding replaces the row, unlike the append in
                            // showPictorialDetail.
                            collectionTalentAdapter.clearAll();
                            collectionTalentAdapter.addAll(favDataDto.getFav_list());
                        }
                    }
                }else{
                    ToastUtils.show(PictorialGraphicDetailActivity.this,favDto.getErrmsg());
                }
            }
        });
    }



    /**
     * On a touch down outside the focused input (as judged by UIUtil.isShouldHideInput), the soft
     * keyboard is hidden before the event is dispatched as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (UIUtil.isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            // Down events are dispatched through the normal Activity path once the keyboard check
            // is done.
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            // Every other action goes straight to the window. If no view consumes it, it falls
            // back to the activity's onTouchEvent.
            return true;
        }
        return onTouchEvent(ev);
    }



    /**
     * Fires for the IME send action or for a hardware Enter key release, so one press of Enter
     * triggers on its up event only.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // The event null check is needed because soft-keyboard actions such as send can arrive
        // with a null KeyEvent.
        if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)) {
            String comment = et_input_comment.getText().toString().trim();
            if(GlobalContext.getInstance().isLogin()){
                if(TextUtils.isEmpty(comment)){
                    ToastUtils.show(this,"评论内容不能为空");
                }else if(paramDto != null){
                    // passive_user_base_id holds the author id from the last loaded detail and
                    // stays null until the detail response arrives, so nothing is sent before.
                    presenter.requestComment(pictorial_id, parent_id, passive_user_base_id, passive_user_base_id, comment, types);
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_input_comment.getWindowToken(),0);
                }
            }else{
                startActivity(new Intent(this, LoginActivity.class));
            }
            // Once the action matches, the event is consumed, even if the comment was empty, the
            // user was sent to login or the detail had not loaded.
            handled = true;
        }
        return handled;
    }

    /**
     * Clearing the input before reloading keeps the posted text from being resent by a second
     * Enter. The reload uses user_base_id as onResume last set it.
     */
    @Override
    public void requestCommentSuccess() {
        et_input_comment.setText("");
        requestCommentList(pictorial_id, user_base_id);
    }

    /**
     * The input is left as it was, so the user can retry the same text.
     */
    @Override
    public void requestCommentFailed(String message) {
        ToastUtils.show(this, message);
    }
}
