/*
 * Drives the followed-content screen through three independent requests: a page of articles from
 * accounts the user follows, a list of recommended stars, and a follow action. Each request parses
 * its JSON reply with Gson and calls back into CommunityAttentionIView. Only the follow action is
 * signed with Md5Token. The article list sends the user id without a timestamp or signature, and
 * the star list sends only its type. The timestamp field is set once per instance.
 */
package com.pelroria.android.ynmf.presentation.presenter.home;

import android.content.Context;

import com.pelroria.android.ynmf.presentation.model.dto.HomeStarDto;
import com.pelroria.android.ynmf.presentation.model.dto.PostDataDto;
import com.pelroria.android.ynmf.presentation.model.dto.PostDto;
import com.pelroria.android.ynmf.presentation.model.dto.RecommendStarDataDto;
import com.pelroria.android.ynmf.presentation.model.dto.TipDataDto;
import com.pelroria.android.ynmf.presentation.view.fragments.CommunityAttentionIView;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.util.Log;
import com.pelroria.android.ynmf.util.Md5Token;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class CommunityAttentionPresenterImpl implements CommunityAttentionPresenter {
    protected static final String TAG = Log.makeTag(CommunityAttentionPresenterImpl.class, true);

    /**
     * Fixed at construction and read only by requestAttentionStar, for both its timestamp
     * parameter and its signature.
     */
    private String timestamp = Long.toString(System.currentTimeMillis());
    private Context mContext;
    private CommunityAttentionIView iView;

    public CommunityAttentionPresenterImpl(Context context, CommunityAttentionIView iView) {
        this.mContext = context;
        this.iView = iView;
    }

    /**
     * Sends req_userinfo as the constant "1" along with the user id and the paging values.
     * pagesize and page go out as decimal strings.
     */
    @Override
    public void requestPostList(int pagesize, int page) {
        String url = "https://api.app.example/?r=user/user_forum/get_attention_article";
        // The user id of the current login comes from GlobalContext and is sent unsigned in this
        // request.
        String User_base_id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        OkHttpUtils.post()
                .url(url)
                .addParams("user_base_id", User_base_id)
                .addParams("pagesize", Integer.toString(pagesize))
                .addParams("page", Integer.toString(page))
                .addParams("req_userinfo", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        iView.requestPostFailed("获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, response.toString());
                        PostDto postDto = new Gson().fromJson(response, PostDto.class);
                        // A non-zero errcode reports the server's errmsg. Zero moves on to the
                        // data checks.
                        if (postDto.getErrcode() == 0) {
                            if (postDto.getData() != null) {
                                PostDataDto dataDto = postDto.getData();

                                // The attention flag in divPage is checked before the list is
                                // looked at. Only "y" leads to the post or empty callbacks; any
                                // other value calls requestStarUnAttention whatever the list
                                // holds. The comparison is case-sensitive, so "Y" takes the second
                                // path.
                                if (dataDto.getDivPage().getAttention().equals("y")) {
                                    if (dataDto.getList().size() > 0) {
                                        // The count passed here is divPage's total field, whereas
                                        // the collection presenter passes pageTotal.
                                        iView.requestPostSuccess(dataDto.getList(), dataDto.getDivPage().getTotal());
                                    } else {
                                        iView.requestShowPostEmpty();
                                    }
                                } else {
                                    iView.requestStarUnAttention();
                                }

                            } else {
                                // A missing data object is treated as an empty feed, and the
                                // attention check is skipped.
                                iView.requestShowPostEmpty();
                            }
                        } else {
                            iView.requestPostFailed(postDto.getErrmsg());
                        }
                    }
                });
    }

    /**
     * Unsigned request carrying only types. It uses the same endpoint and reply handling as
     * CommunityHomePresenterImpl.requestStar, but reports to this screen's star callbacks.
     */
    @Override
    public void requestRecommendStar(String types) {
        String url = "https://api.app.example/?r=user/star_bigv/get_recommend_list";
        OkHttpUtils.post()
                .url(url)
                .addParams("types", types)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        iView.requestStarFailed("获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, response.toString());
                        HomeStarDto homeStarDto = new Gson().fromJson(response, HomeStarDto.class);
                        if (homeStarDto.getErrcode() == 0) {
                            if (homeStarDto.getData() != null) {
                                RecommendStarDataDto starDataDto = homeStarDto.getData();

                                // A non-empty list goes to requestStarSuccess, and an empty one
                                // goes to requestShowStarEmpty.
                                if (starDataDto.getList().size() > 0) {
                                    iView.requestStarSuccess(starDataDto.getList());
                                } else {
                                    iView.requestShowStarEmpty();
                                }
                            }
                        } else {
                            iView.requestStarFailed(homeStarDto.getErrmsg());
                        }
                    }
                });
    }

    /**
     * Follows the given star by sending its id as passive_user_base_ids. The id string is passed
     * on unchanged.
     */
    @Override
    public void requestAttentionStar(String starId) {
        String User_base_id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        String url = "https://api.app.example/?r=user/attention/addattentions";
        // Signed with the shared timestamp. The signature takes the url, the user id and that
        // timestamp, not the star id.
        OkHttpUtils.post()
                .url(url)
                .addParams("user_base_id", User_base_id)
                .addParams("passive_user_base_ids", starId)
                .addParams("timestamp", timestamp)
                .addParams("signature", Md5Token.signatureResult(url, User_base_id, timestamp))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        iView.requestAttentionFailed("关注失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, response.toString());
                        TipDataDto dto = new Gson().fromJson(response, TipDataDto.class);
                        // An errcode of 0 reports success with no payload. Otherwise errmsg goes
                        // to requestAttentionFailed.
                        if (dto.getErrcode() == 0) {
                            iView.requestAttentionSuccess();
                        } else {
                            iView.requestAttentionFailed(dto.getErrmsg());
                        }

                    }
                });
    }
}
