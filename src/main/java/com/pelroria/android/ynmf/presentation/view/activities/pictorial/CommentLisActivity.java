/*
 * Shows the comments on one pictorial, identified by the pictorial_id extra. onCreatePresenter
 * posts pictorial_id and the logged-in user's id, or an empty string when nobody is logged in, to
 * the comment endpoint, and the JSON reply is parsed with Gson into PictorialCommentDto. On
 * errcode 0 with a non-empty list, the comments are appended to listDtos, which backs the
 * CommonAdapter built in init, and the adapter is refreshed. An empty or missing list swaps the
 * RecyclerView for the no-data layout, and any other errcode shows errmsg in a toast.
 */
package com.pelroria.android.ynmf.presentation.view.activities.pictorial;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.model.dto.CommentDataDto;
import com.pelroria.android.ynmf.presentation.model.dto.CommentListDto;
import com.pelroria.android.ynmf.presentation.model.dto.PictorialCommentDto;
import com.pelroria.android.ynmf.presentation.view.activities.BaseActivity;
import com.pelroria.android.ynmf.presentation.view.adapters.PostCommentAdapter;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.util.Log;
import com.pelroria.android.ynmf.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_comment_list)
public class CommentLisActivity extends BaseActivity {
    protected static final String TAG = Log.makeTag(CommentLisActivity.class, true);
    @ViewById
    TextView tv_title;
    @ViewById(R.id.recyclerView)
    RecyclerView recyclerViewComment;
    @ViewById
    LinearLayout ll_no_data;

    PostCommentAdapter commentAdapter;
    @Extra
    String pictorial_id;

    /**
     * Set only when a user is logged in; otherwise it keeps its default of 0 and is not sent.
     */
    int user_base_id;
    /**
     * Backs mAdapter; onResponse adds to this list and then calls notifyDataSetChanged to make the
     * new rows appear.
     */
    private ArrayList<CommentListDto> listDtos = new ArrayList<>();
    private CommonAdapter<CommentListDto> mAdapter;
    private LoadMoreWrapper mLoadMoreWrapper;

    @Override
    public void onCreatePresenter() {
        if (GlobalContext.getInstance().isLogin()) {
            // The id is sent as a decimal string, so 42 becomes "42"; anonymous requests send an
            // empty string for the same parameter instead.
            user_base_id = GlobalContext.getInstance()
                    .getLogin().getUser_base_id();
            requestCommentList(pictorial_id, Integer.toString(user_base_id));
        } else {
            requestCommentList(pictorial_id, "");
        }
    }

    @AfterViews
    void init() {
        initData();
        // Creates mAdapter, which onResponse dereferences when a non-empty list arrives.
        initCommentAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CommentLisActivity");
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CommentLisActivity");
        MobclickAgent.onPause(this);
    }

    private void initData() {
        tv_title.setText("评论列表");
    }

    @Click(R.id.rll_back)
    void onBackClick() {
        finish();
    }

    private void initCommentAdapter() {
        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerViewComment.setLayoutManager(layoutManager);
        // Each row is inflated from post_comment_item and filled from the matching CommentListDto
        // in listDtos.
        mAdapter = new CommonAdapter<CommentListDto>(this, R.layout.post_comment_item,
                listDtos) {
            @Override
            protected void convert(ViewHolder holder, CommentListDto
                    dto, final int position) {
                SimpleDraweeView sd_user = holder.getView(R.id.sd_comment_photo);
                // Every row reads the commenter from dto.getUserInfo(), so each comment in the
                // reply needs a user info object.
                sd_user.setImageURI(dto.getUserInfo().getIcon());
                holder.setText(R.id.tv_comment_content, dto.getContent());
                holder.setText(R.id.tv_time, dto.getCreatetime());
                holder.setText(R.id.tv_name, dto.getUserInfo().getNickname());
                // This tv_title is the row's own view found through the holder, not the activity's
                // title field.
                holder.setText(R.id.tv_title, dto.getUserInfo().getReq_call());
            }
        };
        recyclerViewComment.setAdapter(mAdapter);
    }

    public void requestCommentList(String pictorial_id, final String user_base_id) {
        // Sends form parameters to a fixed endpoint; the reply must be JSON that Gson can map onto
        // PictorialCommentDto.
        OkHttpUtils.post()
                .url("https://appapi.example/?r=forum/pictorial/get_pictorial_comment")
                .addParams("pictorial_id", pictorial_id)
                .addParams("user_base_id", user_base_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Logs the whole raw reply at error level under TAG before it is parsed.
                        Log.e(TAG, response.toString());
                        PictorialCommentDto pictorialCommentDto = new Gson().fromJson(response, PictorialCommentDto.class);
                        // An errcode of 0 means success; any other value only shows errmsg and
                        // leaves both the list and the empty view as they were.
                        if (pictorialCommentDto.getErrcode() == 0) {
                            if (pictorialCommentDto.getData() != null) {
                                CommentDataDto dataDto = pictorialCommentDto.getData();
                                if (dataDto.getList().size() > 0) {
                                    // Adds to whatever listDtos already holds instead of replacing
                                    // it, so each successful call extends the shown list.
                                    listDtos.addAll(dataDto.getList());
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    showEmptyComment();
                                }
                            } else {
                                showEmptyComment();

                            }
                        } else {
                            ToastUtils.show(CommentLisActivity.this, pictorialCommentDto.getErrmsg());
                        }
                    }
                });
    }

    /**
     * Hides the list and shows ll_no_data; nothing in this class switches the list back on.
     */
    private void showEmptyComment() {
        recyclerViewComment.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.VISIBLE);
    }
}
