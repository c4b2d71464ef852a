/*
 * Loads the four parts of the community home screen with separate POST requests, each parsed by
 * Gson and reported through CommunityHomeIView. Within this class the calls are independent, and
 * none uses another's result. Only requestCategoryList is signed. It uses the user id from
 * GlobalContext and the timestamp fixed when the instance was built. The banner, star and post
 * requests send only their own parameters.
 */
package com.pelroria.android.ynmf.presentation.presenter.home;

import android.content.Context;

import com.pelroria.android.ynmf.presentation.model.dto.BannerDataDto;
import com.pelroria.android.ynmf.presentation.model.dto.HomeStarDto;
import com.pelroria.android.ynmf.presentation.model.dto.PostDataDto;
import com.pelroria.android.ynmf.presentation.model.dto.PostDto;
import com.pelroria.android.ynmf.presentation.model.dto.RecommendStarDataDto;
import com.pelroria.android.ynmf.presentation.model.dto.TagCategoryDataDto;
import com.pelroria.android.ynmf.presentation.view.fragments.CommunityHomeIView;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.util.Log;
import com.pelroria.android.ynmf.util.Md5Token;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class CommunityHomePresenterImpl implements CommunityHomePresenter {
    protected static final String TAG = Log.makeTag(CommunityHomePresenterImpl.class, true);

    /**
     * Captured once per instance and used only by the signed category request.
     */
    private String timestamp = Long.toString(System.currentTimeMillis());
    private Context mContext;
    private CommunityHomeIView iView;

    public CommunityHomePresenterImpl(Context context, CommunityHomeIView iView) {
        this.mContext = context;
        this.iView = iView;
    }

    /**
     * site, pagesize and page are sent as decimal strings. For example, site 1, pagesize 5 and
     * page 1 go out as "1", "5" and "1".
     */
    @Override
    public void requestBanner(int site, int pagesize, int page) {
        String url = "https://api.app.example/?r=ad/banner/get_banner";
        OkHttpUtils.post()
                .url(url)
                .addParams("site", Integer.toString(site))
                .addParams("pagesize", Integer.toString(pagesize))
                .addParams("page", Integer.toString(page))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        iView.requestBannerFailed("获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, response.toString());
                        // The reply nests the banner list inside BannerDataDto's inner
                        // BanneListDto, which is reached through getData.
                        BannerDataDto dataDto = new Gson().fromJson(response, BannerDataDto.class);
                        if (dataDto.getErrcode() == 0) {
                            if (dataDto.getData() != null) {
                                BannerDataDto.BanneListDto listDto = dataDto.getData();

                                // Non-empty lists go to requestBannerSuccess, and empty ones go to
                                // requestBannerEmpty.
                                if (listDto.getList().size() > 0) {
                                    iView.requestBannerSuccess(listDto.getList());
                                } else {
                                    iView.requestBannerEmpty();
                                }

                            }
                        } else {
                            // A non-zero errcode passes the server's errmsg to
                            // requestBannerFailed.
                            iView.requestBannerFailed(dataDto.getErrmsg());
                        }
                    }
                });
    }

    /**
     * Uses the same endpoint, single types parameter and reply handling as the recommended-star
     * request in CommunityAttentionPresenterImpl, reporting to this screen's star callbacks.
     */
    @Override
    public void requestStar(String types) {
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

    @Override
    public void requestCategoryList() {
        String url = "https://api.app.example/?r=user/ucenter/get_tagcategorylike";
        // The current user's id is sent as a parameter and also feeds the signature, together with
        // the url and the timestamp.
        String User_base_id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        OkHttpUtils.post()
                .url(url)
                .addParams("user_base_id", User_base_id)
                .addParams("timestamp", timestamp)
                .addParams("signature", Md5Token.signatureResult(url, User_base_id, timestamp))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        iView.requestCategoryFailed("获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, response.toString());
                        TagCategoryDataDto categoryDataDto = new Gson().fromJson(response, TagCategoryDataDto.class);
                        if (categoryDataDto.getErrcode() == 0) {
                            // Success needs both a data object and a non-null tag_category_ids.
                            // The whole data object, not just the ids, goes to the view. If either
                            // is missing, requestShowCategoryEmpty is called instead.
                            if (categoryDataDto.getData() != null && categoryDataDto.getData().getTag_category_ids() != null) {
                                iView.requestCategorySuccess(categoryDataDto.getData());
                            } else {
                                iView.requestShowCategoryEmpty();
                            }
                        } else {
                            iView.requestCategoryFailed(categoryDataDto.getErrmsg());
                        }
                    }
                });
    }

    /**
     * tag_category_id and target are sent as decimal strings together with the paging values. No
     * user id, timestamp or signature is included.
     */
    @Override
    public void requestPostList(int tag_category_id, int target, int pagesize, int page) {
        String url = "https://api.app.example/?r=forum/article/get_article_list";
        OkHttpUtils.post()
                .url(url)
                .addParams("tag_category_id", Integer.toString(tag_category_id))
                .addParams("target", Integer.toString(target))
                .addParams("pagesize", Integer.toString(pagesize))
                .addParams("page", Integer.toString(page))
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
                        if (postDto.getErrcode() == 0) {
                            if (postDto.getData() != null) {
                                PostDataDto dataDto = postDto.getData();
                                if (dataDto.getList().size() > 0) {
                                    // The count comes from divPage's total. Unlike the attention
                                    // feed, there is no attention flag check before this branch.
                                    iView.requestPostSuccess(dataDto.getList(), dataDto.getDivPage().getTotal());
                                } else {
                                    iView.requestShowPostEmpty();
                                }
                            } else {
                                // A null data object is reported the same way as a list of size
                                // zero.
                                iView.requestShowPostEmpty();
                            }
                        } else {
                            iView.requestPostFailed(postDto.getErrmsg());
                        }
                    }
                });
    }
}
