/*
 * Writes and publishes a post about a single video. It shows the video thumbnail and duration and
 * takes one text field. Release asks the presenter for an upload token, uploads the file at the
 * entity's uri, stores the returned key in keys, and then submits the post. A retry after a failed
 * post skips the upload when keys is already set. Four checkboxes swap their backgrounds between
 * selected and normal images. Back and cancel actions go through a confirm-exit dialog.
 */
package com.pelroria.android.ynmf.presentation.view.activities.home;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.model.dto.UploadTokenDto;
import com.pelroria.android.ynmf.presentation.presenter.home.ReleaseVidePresenter;
import com.pelroria.android.ynmf.presentation.presenter.home.ReleaseVidePresenterImpl;
import com.pelroria.android.ynmf.presentation.view.CustomDialog;
import com.pelroria.android.ynmf.presentation.view.activities.BaseActivity;
import com.pelroria.android.ynmf.util.BitmapEntity;
import com.pelroria.android.ynmf.util.Log;
import com.pelroria.android.ynmf.util.StringFormatUtil;
import com.pelroria.android.ynmf.util.TimeChange;
import com.pelroria.android.ynmf.util.ToastUtils;
import com.pelroria.android.ynmf.util.UIUtil;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * description:发布视频帖子
 */
@EActivity(R.layout.activity_release_video)
public class ReleaseVideoPostActivity extends BaseActivity implements ReleaseVideoIView, CompoundButton.OnCheckedChangeListener {
    protected static final String TAG = Log.makeTag(ReleaseVideoPostActivity.class, true);

    @ViewById
    EditText ed_video_content;
    @ViewById
    ImageView iv_video;
    @ViewById
    TextView tv_video_time;
    @ViewById
    Button btn_release;
    @ViewById
    TextView tv_title;
    @ViewById
    RelativeLayout rll_right;
    @ViewById
    TextView tv_right;
    @ViewById
    TextView tv_upload_progress;
    @ViewById
    CheckBox cb_wx;
    @ViewById
    CheckBox cb_wx_line;
    @ViewById
    CheckBox cb_qq;
    @ViewById
    CheckBox cb_qqzone;
    @ViewById
    TextView tv_new_tag;

    @Extra
    BitmapEntity entity;
    ReleaseVidePresenter releaseVidePresenter;
    /**
     * Sent with each token request from this screen. The graphic screen sends "1".
     */
    private String action = "2";

    /**
     * Filled with the trimmed text on each release click. The upload callbacks reuse it for the
     * final post.
     */
    String content;//发帖内容
    String tags = "好听,不错";//标签
    String types = "2";//类型
    /**
     * Empty until an upload succeeds. Once set, later release clicks post directly without
     * uploading again.
     */
    String keys = "";//视频key


    @Override
    public void onCreatePresenter() {
        releaseVidePresenter = new ReleaseVidePresenterImpl(this, this);
    }

    @AfterViews
    void initView() {
        // Listeners are attached before initData sets up the views.
        initListener();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("ReleaseVideoPostActivity"); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("ReleaseVideoPostActivity"); // 统计页面
MobclickAgent.onPause(this);
    }

    private void initListener() {
        // All four checkboxes share this activity as their listener. onCheckedChanged tells them
        // apart by view id.
        cb_wx.setOnCheckedChangeListener(this);
        cb_wx_line.setOnCheckedChangeListener(this);
        cb_qq.setOnCheckedChangeListener(this);
        cb_qqzone.setOnCheckedChangeListener(this);
    }

    private void initData() {
        tv_title.setText("发帖子");
        rll_right.setVisibility(View.VISIBLE);
        tv_right.setText("取消");

        Glide.with(this).load(entity.getUri()).centerCrop().thumbnail(0.5F).dontAnimate().into(iv_video);
        tv_video_time.setText(TimeChange.setTime(entity.getDuration()));

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        // Each id picks its own pair of images: the select image when checked, the normal image
        // when unchecked. Any other id changes nothing.
        switch (compoundButton.getId()) {
            case R.id.cb_wx:
                if (isChecked)
                    cb_wx.setBackgroundResource(R.mipmap.post_wx_select);
                else
                    cb_wx.setBackgroundResource(R.mipmap.post_wx_normal);
                break;
            case R.id.cb_wx_line:
                if (isChecked)
                    cb_wx_line.setBackgroundResource(R.mipmap.post_wxline_select);
                else
                    cb_wx_line.setBackgroundResource(R.mipmap.post_wxline_normal);
                break;
            case R.id.cb_qq:
                if (isChecked)
                    cb_qq.setBackgroundResource(R.mipmap.post_qq_select);
                else
                    cb_qq.setBackgroundResource(R.mipmap.post_qq_normal);
                break;
            case R.id.cb_qqzone:
                if (isChecked)
                    cb_qqzone.setBackgroundResource(R.mipmap.post_qqzone_select);
                else
                    cb_qqzone.setBackgroundResource(R.mipmap.post_qqzone_normal);
                break;
        }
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
        // Trimmed, so text made only of spaces counts as empty and is refused with a toast.
        content = ed_video_content.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            btn_release.setTextColor(getResources().getColor(R.color.phone));
            btn_release.setClickable(false);
            // Hides the failure text left over from an earlier attempt.
            tv_upload_progress.setVisibility(View.GONE);
            // keys is only set in requestUploadKeySuccess, just before requestPost. So a non-empty
            // value means the video was already uploaded and only the post failed. The cover
            // argument is always an empty string here.
            if (!TextUtils.isEmpty(keys)) {
                releaseVidePresenter.requestPost(tags, "", types, keys, content);
            } else {
                releaseVidePresenter.requestUploadToken(action);
            }
        } else {
            ToastUtils.show(this, "帖子内容不能为空");
        }

    }

    @Override
    public void requestUploadTokenSuccess(UploadTokenDto response) {
        // Uploads the file at the entity's uri using this token's key and token.
        releaseVidePresenter.requestUploadStringKey(entity.getUri(), response.getKey(), response.getUptoken());
    }

    @Override
    public void requestUploadTokenFailed(String message) {
        ToastUtils.show(this, message);
        requestPostFailed(message);
    }

    @Override
    public void requestUploadKeySuccess(String key) {
        // Stored before posting, so a retry after a failed post reuses this key.
        keys = key;
        releaseVidePresenter.requestPost(tags, "", types, keys, content);
    }

    @Override
    public void requestUploadKeyFailed() {
        // keys stays empty, so the next release click starts with a new token; requestPostFailed
        // turns the button back on.
        Log.e(TAG, "很抱歉,上传视频key失败!");
        requestPostFailed(null);
    }

    @Override
    public void requestUploadProgress(double percent) {
        tv_upload_progress.setTextColor(getResources().getColor(R.color.text_select));
        // Uses the same prefix-plus-percent text as the graphic post screen, styled through
        // StringFormatUtil.
        StringFormatUtil spanStr = new StringFormatUtil(this, "发布中" + StringFormatUtil.doubleToPrecent(percent), "发布中", R.color.deep_black).fillColor();
        tv_upload_progress.setVisibility(View.VISIBLE);
        tv_upload_progress.setText(spanStr.getResult());
    }

    @Override
    public void requestPostSuccess() {
        ToastUtils.show(this, "发布成功");
        // The screen closes only after the post is confirmed.
        finish();
    }

    @Override
    public void requestPostFailed(String message) {
        btn_release.setTextColor(getResources().getColor(R.color.text_select));
        btn_release.setText("重新发布");
        // The button is relabeled and re-enabled. The next click either posts with the stored key
        // or starts a new upload.
        btn_release.setClickable(true);
        tv_upload_progress.setVisibility(View.VISIBLE);
        tv_upload_progress.setTextColor(getResources().getColor(R.color.deep_black));
        tv_upload_progress.setText("很抱歉,发布失败!");
    }

    /**
     * 点击输入框以外区域时隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A down event hides the keyboard when UIUtil decides the focused view should lose it.
        // Other events go straight to the window and then to onTouchEvent.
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
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * This one dialog serves the back arrow, the right "取消" text and the system back key. Only its
     * "退出" button closes the screen.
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

    //捕获返回按钮
    @Override
    public void onBackPressed() {
        // Routing back through cancelRelease means an unfinished post is never dropped without
        // confirmation.
        cancelRelease();
    }
}
