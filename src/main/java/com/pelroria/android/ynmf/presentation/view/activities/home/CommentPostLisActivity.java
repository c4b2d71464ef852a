/*
 * Lists the comments of one article, given by the post_id extra, in a RecyclerView.
 * onCreatePresenter posts the request with the logged-in user's id, or with an empty id for a
 * guest. The response appends rows to listDtos, and the adapter built in initCommentAdapter
 * renders that same list, so rows appear once notifyDataSetChanged runs. When the server returns
 * no data or an empty list, the list is hidden and the no-data layout shown. A nonzero errcode
 * shows the server's errmsg instead.
 */
package com.pelroria.android.ynmf.presentation.view.activities.home;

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
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.util.Log;
import com.pelroria.android.ynmf.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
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
public class CommentPostLisActivity extends BaseActivity {
    protected static final String TAG = Log.makeTag(CommentPostLisActivity.class, true);
    @ViewById
    TextView tv_title;
    @ViewById(R.id.recyclerView)
    RecyclerView recyclerViewComment;
    @ViewById
    LinearLayout ll_no_data;
    @Extra
    String post_id;

    /**
     * Built over listDtos; the response changes that list and then notifies the adapter, rather
     * than giving it a new list.
     */
    private CommonAdapter<CommentListDto> mAdapter;
    private ArrayList<CommentListDto> listDtos = new ArrayList<>();
    /**
     * Stays 0 unless a user is logged in, and is sent only when the login check succeeds.
     */
    int user_base_id;

    @Override
    public void onCreatePresenter() {
        // A logged-in user's numeric id goes out as text, so 42 becomes "42"; a guest sends an
        // empty user_base_id parameter.
        if (GlobalContext.getInstance().isLogin()) {
            user_base_id = GlobalContext.getInstance().getLogin().getUser_base_id();
            requestPostCommentList(post_id, Integer.toString(user_base_id));
        } else {
            requestPostCommentList(post_id, "");
        }
    }

    @AfterViews
    void init() {
        initData();
        initCommentAdapter();
    }

    private void initData() {
        tv_title.setText("评论列表");
    }

    @Click(R.id.btn_left_back)
    void onBackClick() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CommentPostLisActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CommentPostLisActivity");
        MobclickAgent.onPause(this);
    }

    //初始化评论adapter
    private void initCommentAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerViewComment.setLayoutManager(layoutManager);
        // Each row binds the commenter's icon, nickname and req_call from getUserInfo, along with
        // the comment text and time; tv_title here is the row's own view, not the page title.
        mAdapter = new CommonAdapter<CommentListDto>(this, R.layout.post_comment_item, listDtos) {
            @Override
            protected void convert(ViewHolder holder, CommentListDto commentListDto, int position) {
                SimpleDraweeView sd_user = holder.getView(R.id.sd_comment_photo);
                sd_user.setImageURI(commentListDto.getUserInfo().getIcon());
                holder.setText(R.id.tv_comment_content, commentListDto.getContent());
                holder.setText(R.id.tv_time, commentListDto.getCreatetime());
                holder.setText(R.id.tv_name, commentListDto.getUserInfo().getNickname());
                holder.setText(R.id.tv_title, commentListDto.getUserInfo().getReq_call());

            }
        };
        recyclerViewComment.setAdapter(mAdapter);
    }


    /**
     * 获取评论
     */
    public void requestPostCommentList(String post_id, String user_base_id) {
        OkHttpUtils
                .post()
                .url("https://appapi.shop.example/?r=forum/article/get_article_comment")
                .addParams("article_id", post_id)
                .addParams("user_base_id", user_base_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {


                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Logs the raw body at error level under TAG.
                        Log.e(TAG, response.toString());
                        Gson gson = new Gson();
                        PictorialCommentDto pictorialCommentDto = gson.fromJson(response, PictorialCommentDto.class);
                        // Checks run in order: errcode first, then data, then list size; the
                        // missing-data case and the empty-list case both end in showEmptyComment.
                        if (pictorialCommentDto.getErrcode() == 0) {
                            if (pictorialCommentDto.getData() != null) {
                                CommentDataDto dataDto = pictorialCommentDto.getData();
                                if (dataDto.getList().size() > 0) {
                                    // addAll appends, so each further call to
                                    // requestPostCommentList adds its rows after the existing ones
                                    // instead of replacing them.
                                    listDtos.addAll(dataDto.getList());
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    showEmptyComment();
                                }


                            } else {
                                showEmptyComment();

                            }
                        } else {
                            ToastUtils.show(CommentPostLisActivity.this, pictorialCommentDto.getErrmsg());
                        }
                    }
                });
    }

    /**
     * Swaps the list for the no-data placeholder; nothing in this class shows the list again.
     */
    private void showEmptyComment() {
        recyclerViewComment.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.VISIBLE);

    }


}
