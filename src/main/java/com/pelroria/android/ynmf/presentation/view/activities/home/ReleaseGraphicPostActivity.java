/*
 * Writes and publishes a post with several images, one text row per image. Release joins the row
 * texts and starts a chain of presenter callbacks. The chain requests an upload token, uploads the
 * image at imageIndex, and on each returned key either requests a token for the next image or,
 * after the last one, submits the post. The first key becomes the cover. Any failure re-enables
 * the release button as a retry. The back arrow, the right text and the system back key all go
 * through a confirm-exit dialog.
 */
package com.pelroria.android.ynmf.presentation.view.activities.home;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.model.dto.UploadTokenDto;
import com.pelroria.android.ynmf.presentation.presenter.home.ReleaseVidePresenter;
import com.pelroria.android.ynmf.presentation.presenter.home.ReleaseVidePresenterImpl;
import com.pelroria.android.ynmf.presentation.view.CustomDialog;
import com.pelroria.android.ynmf.presentation.view.activities.BaseActivity;
import com.pelroria.android.ynmf.presentation.view.adapters.SendPostAdapter;
import com.pelroria.android.ynmf.util.Log;
import com.pelroria.android.ynmf.util.StringFormatUtil;
import com.pelroria.android.ynmf.util.ToastUtils;
import com.pelroria.android.ynmf.util.UIUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * description: 发布图文帖子
 */
@EActivity(R.layout.activity_release_picture)
public class ReleaseGraphicPostActivity extends BaseActivity implements ReleaseVideoIView {
    protected static final String TAG = Log.makeTag(ReleaseGraphicPostActivity.class, true);

    @ViewById
    RecyclerView recyclerView;
    @ViewById
    Button btn_release;
    @ViewById
    RelativeLayout rll_right;
    @ViewById
    TextView tv_right;
    @ViewById
    TextView tv_title;
    @ViewById
    TextView tv_upload_progress;
    @ViewById
    TextView tv_new_tag;

    SendPostAdapter adapter;
    /**
     * Sent with every token request from this screen. The video screen sends "2".
     */
    private String action = "1";
    ReleaseVidePresenter releaseVidePresenter;

    /**
     * Each row's text, joined with the separator, in row order.
     */
    String content = "";//发帖内容
    /**
     * The same texts with no separator. It is used only to test that at least one row has text.
     */
    String contents = "";//判断是否有内容标识
    /**
     * Sent unchanged with every post.
     */
    String tags = "好听,不错";//标签
    String types = "1";//类型
    /**
     * Uploaded image keys joined with the separator, built up across the upload callbacks.
     */
    String keys = "";//图片key拼接
    /**
     * Position in adapter.getImageList() of the image being uploaded now.
     */
    int imageIndex = 0;
    /**
     * Holds the key returned for index 0.
     */
    String image_cover = "";

    @Extra
    ArrayList<String> mImages;

    @Override
    public void onCreatePresenter() {
        // The activity serves both as the context and as the callback view that the presenter
        // reports to.
        releaseVidePresenter = new ReleaseVidePresenterImpl(this, this);
    }

    @AfterViews
    void initView() {
        initListener();
        initData();
        // Runs last and creates the adapter. The release flow and the upload callbacks both read
        // the adapter.
        initPost();
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("ReleaseGraphicPostActivity"); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("ReleaseGraphicPostActivity"); // 统计页面
MobclickAgent.onPause(this);
    }

    private void initPost() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        // Turns off this list's own nested scrolling, so drag scrolling does not pass through it
        // to a nested-scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new SendPostAdapter(this);
        recyclerView.setAdapter(adapter);
        // One row per path. The upload callbacks read the images back through
        // adapter.getImageList().
        adapter.addAll(mImages);
    }

    private void initListener() {

    }

    private void initData() {
        tv_title.setText("发帖子");
        rll_right.setVisibility(View.VISIBLE);
        tv_right.setText("取消");
    }

    @Click(R.id.ib_back_left)
    public void onBackClick() {
        cancelRelease();
    }

    @Click(R.id.rll_right)
    public void onCancelClick() {
        cancelRelease();
    }

    @Click(R.id.tv_new_tag)
    public void onTagClick() {
    }

    /**
     * 发布帖子
     */
    @Click(R.id.btn_release)
    public void onReleaseClick() {
        // A retry after a failure starts from a clean state. Without this reset, keys and text
        // from the failed attempt would be appended again.
        content = "";
        contents = "";
        keys = "";
        imageIndex = 0;
        // Walks the attached child rows. Each row is cast to LinearLayout and must hold an
        // et_content field. For rows "a", "" and "b", content becomes "a|=^^^=||=^^^=|b" and
        // contents becomes "ab".
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            LinearLayout row = (LinearLayout) recyclerView.getChildAt(i);
            EditText et = (EditText) row.findViewById(R.id.et_content);
            // The last row gets no trailing separator.
            if (i == recyclerView.getChildCount() - 1) {
                content += et.getText().toString();
            } else {
                content += et.getText().toString() + "|=^^^=|";
            }

            contents += et.getText().toString();
        }


        // The post goes ahead if any one row has text. If every row is empty, only a toast is
        // shown.
        if (!TextUtils.isEmpty(contents)) {
            // The button stays disabled until requestPostSuccess finishes the screen or
            // requestPostFailed turns it back on.
            btn_release.setClickable(false);
            btn_release.setTextColor(getResources().getColor(R.color.phone));
            releaseVidePresenter.requestUploadToken(action);
        } else {
            ToastUtils.show(this, "发帖内容不能为空！");
        }


    }

    @Override
    public void requestUploadTokenSuccess(UploadTokenDto response) {
        // Uploads the image at imageIndex using the key and token from this token response.
        releaseVidePresenter.requestUploadStringKey(adapter.getImageList().get(imageIndex), response.getKey(), response.getUptoken());
    }

    @Override
    public void requestUploadTokenFailed(String message) {
        ToastUtils.show(this, message);
        // Shows the message as a toast, then reuses the shared failure state.
        requestPostFailed(message);
    }

    @Override
    public void requestUploadKeySuccess(String key) {
        // The first uploaded image's key becomes the cover.
        if (imageIndex == 0) {
            image_cover = key;
        }
        // With 3 images this runs three times: keys ends up as "k0|=^^^=|k1|=^^^=|k2", the cover
        // is k0, and three tokens are requested in all. Each intermediate key advances imageIndex
        // and requests a fresh token.
        if (imageIndex == adapter.getImageList().size() - 1) {
            keys += key;
            releaseVidePresenter.requestPost(tags, image_cover, types, keys, content);
        } else {
            keys += key + "|=^^^=|";
            imageIndex++;
            releaseVidePresenter.requestUploadToken(action);
        }
    }

    @Override
    public void requestUploadKeyFailed() {
        // The chain stops here; requestPostFailed turns the release button back on.
        Log.e(TAG, "很抱歉,上传视频key失败!");
        requestPostFailed(null);
    }

    @Override
    public void requestUploadProgress(double percent) {
        tv_upload_progress.setTextColor(getResources().getColor(R.color.text_select));
        // Builds the text from a fixed prefix and the percent string from doubleToPrecent. The
        // prefix and a color resource are passed to StringFormatUtil, and its getResult() is
        // displayed.
        StringFormatUtil spanStr = new StringFormatUtil(this, "发布中" + StringFormatUtil.doubleToPrecent(percent), "发布中", R.color.deep_black).fillColor();
        tv_upload_progress.setVisibility(View.VISIBLE);
        tv_upload_progress.setText(spanStr.getResult());
    }

    @Override
    public void requestPostSuccess() {
        ToastUtils.show(this, "发布成功");
        finish();
    }

    @Override
    public void requestPostFailed(String message) {
        // Makes the button clickable again and relabels it as a retry. The next click rebuilds
        // everything from the text rows.
        btn_release.setClickable(true);
        btn_release.setTextColor(getResources().getColor(R.color.text_select));
        btn_release.setText("重新发布");

        tv_upload_progress.setVisibility(View.VISIBLE);
        tv_upload_progress.setTextColor(getResources().getColor(R.color.deep_black));
        tv_upload_progress.setText("很抱歉,发布失败!");
    }

    /**
     * 点击输入框以外区域时隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a down event checks the focused view, and it hides the keyboard when
        // UIUtil.isShouldHideInput says so. The event is then dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (UIUtil.isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Non-down events skip the focus check. They go to the window first and fall back to
        // onTouchEvent if the window does not consume them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * "取消" only dismisses the dialog. "退出" dismisses it and finishes the activity, discarding the
     * post in progress.
     */
    public void cancelRelease() {

        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("退出此次发帖?");
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * 捕获返回按钮
     */
    @Override
    public void onBackPressed() {
        // The back key never closes the screen directly. It always goes through the confirm
        // dialog.
        cancelRelease();
    }
}
