/*
 * Sends replies as signed POST requests to one of two endpoints: requestComment targets a
 * pictorial and requestPostComment targets an article. Apart from that, both build the same
 * parameters and handle the reply identically. Each reply is parsed as a TipDataDto and reported
 * to CommentIView as success, or as failure with a message. The timestamp is fixed when the
 * instance is created and is shared by both methods.
 */
package com.pelroria.android.ynmf.presentation.presenter.home;

import android.content.Context;

import com.pelroria.android.ynmf.presentation.model.dto.TipDataDto;
import com.pelroria.android.ynmf.presentation.view.activities.pictorial.CommentIView;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.util.Log;
import com.pelroria.android.ynmf.util.Md5Token;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class CommentPresenterImpl implements CommentPresenter {
    protected static final String TAG = Log.makeTag(CommentPresenterImpl.class, true);

    /**
     * Set once at construction and reused by both requests, for the timestamp parameter and the
     * signature alike.
     */
    private String timestamp = Long.toString(System.currentTimeMillis());

    private Context context;
    private CommentIView iView;

    public CommentPresenterImpl(Context context, CommentIView iView) {
        this.context = context;
        this.iView = iView;
    }

    /**
     * parent_id, passive_user_base_id, parent_user_base_id, content and types are passed straight
     * through as form fields. The int values are sent as decimal strings, so a parent_id of 0 goes
     * out as "0".
     */
    @Override
    public void requestComment(String pictorial_id, int parent_id, String passive_user_base_id, String parent_user_base_id, String content, int types) {
        // The id of the logged-in user comes from GlobalContext. It is used as user_base_id and as
        // an input to the signature.
        String User_base_id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        String url = "https://api.app.example/?r=forum/pictorial/addreplay";
        // The signature inputs are the same url, user id and timestamp strings sent in the form,
        // so they must stay in step if any of them changes.
        OkHttpUtils.post()
                .url(url)
                .addParams("user_base_id", User_base_id)
                .addParams("pictorial_id", pictorial_id)
                .addParams("parent_id", Integer.toString(parent_id))
                .addParams("passive_user_base_id", passive_user_base_id)
                .addParams("parent_user_base_id", parent_user_base_id)
                .addParams("content", content)
                .addParams("types", Integer.toString(types))
                .addParams("timestamp", timestamp)
                .addParams("signature", Md5Token.signatureResult(url, User_base_id, timestamp))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network or transport errors give a fixed failure message, and the
                        // exception is dropped.
                        iView.requestCommentFailed("评论失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, response.toString());

                        // Only errcode and errmsg of the TipDataDto are read. An errcode of 0
                        // means the reply was accepted.
                        TipDataDto dto = new Gson().fromJson(response, TipDataDto.class);
                        if (dto.getErrcode() == 0) {
                            iView.requestCommentSuccess();
                        } else {
                            iView.requestCommentFailed(dto.getErrmsg());
                        }
                    }
                });
    }

    /**
     * Mirrors requestComment field for field, but posts to the article endpoint and sends
     * article_id in place of pictorial_id. Both methods report through the same
     * requestCommentSuccess and requestCommentFailed callbacks, and those callbacks carry nothing
     * saying which request finished.
     */
    @Override
    public void requestPostComment(String article_id, int parent_id, String passive_user_base_id, String parent_user_base_id, String content, int types) {
        String User_base_id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        String url = "https://api.app.example/?r=forum/article/addreplay";
        OkHttpUtils.post()
                .url(url)
                .addParams("user_base_id", User_base_id)
                .addParams("article_id", article_id)
                .addParams("parent_id", Integer.toString(parent_id))
                .addParams("passive_user_base_id", passive_user_base_id)
                .addParams("parent_user_base_id", parent_user_base_id)
                .addParams("content", content)
                .addParams("types", Integer.toString(types))
                .addParams("timestamp", timestamp)
                .addParams("signature", Md5Token.signatureResult(url, User_base_id, timestamp))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        iView.requestCommentFailed("评论失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, response.toString());

                        TipDataDto dto = new Gson().fromJson(response, TipDataDto.class);
                        // Uses the same success rule as pictorial replies: errcode 0 succeeds, and
                        // anything else shows errmsg.
                        if (dto.getErrcode() == 0) {
                            iView.requestCommentSuccess();
                        } else {
                            iView.requestCommentFailed(dto.getErrmsg());
                        }
                    }
                });
    }
}
