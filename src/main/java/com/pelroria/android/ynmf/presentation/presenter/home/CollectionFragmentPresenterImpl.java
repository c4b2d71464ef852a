/*
 * Posts a signed request for one page of the current user's favorite list and turns the JSON reply
 * into one of CollectionIView's callbacks: success with the items and a page total, empty, or
 * failed. The timestamp is captured once when the presenter is built. It is sent, and signed, with
 * every request this instance makes.
 */
package com.pelroria.android.ynmf.presentation.presenter.home;

import android.content.Context;

import com.pelroria.android.ynmf.presentation.model.dto.CollectionDataDto;
import com.pelroria.android.ynmf.presentation.view.fragments.CollectionIView;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.util.Log;
import com.pelroria.android.ynmf.util.Md5Token;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class CollectionFragmentPresenterImpl implements CollectionFragmentPresenter {
    protected static final String TAG = Log.makeTag(CollectionFragmentPresenterImpl.class, true);

    /**
     * Fixed at construction in milliseconds since the epoch. Each request reuses it for both the
     * timestamp parameter and the signature, so a long-lived instance keeps sending the same, ever
     * older value.
     */
    private String timestamp = Long.toString(System.currentTimeMillis());
    private Context mContext;
    private CollectionIView iView;

    public CollectionFragmentPresenterImpl(Context context, CollectionIView iView) {
        this.mContext = context;
        this.iView = iView;
    }

    @Override
    public void requestCollectionList(String types, int pagesize, int page) {
        String url = "https://api.app.example/?r=user/favorite/get_dofavorite_list";
        // The current user's id is read from the login held by GlobalContext. It feeds both the
        // user_base_id parameter and the signature.
        String User_base_id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        // The signature takes the same url, user id and timestamp strings that are sent in the
        // form, so keep them in step when editing the parameters. The int paging values go out as
        // decimal strings, for example pagesize 10 and page 1 become "10" and "1".
        OkHttpUtils.post()
                .url(url)
                .addParams("user_base_id", User_base_id)
                .addParams("types", types)
                .addParams("pagesize", Integer.toString(pagesize))
                .addParams("page", Integer.toString(page))
                .addParams("timestamp", timestamp)
                .addParams("signature", Md5Token.signatureResult(url, User_base_id, timestamp))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Transport failures report a fixed message, and the exception itself is
                        // not passed on.
                        iView.requestCollectionFailed("获取失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, response.toString());
                        CollectionDataDto dataDto = new Gson().fromJson(response, CollectionDataDto.class);
                        // An errcode of 0 marks success. Any other code forwards the server's
                        // errmsg to the view instead.
                        if (dataDto.getErrcode() == 0) {
                            // A missing data object and an empty list both end in the same
                            // requestCollectionEmpty callback.
                            if (dataDto.getData() != null) {
                                if (dataDto.getData().getList().size() > 0) {
                                    // Passes the list together with divPage's pageTotal, not its
                                    // total field.
                                    iView.requestCollectionSuccess(dataDto.getData().getList(), dataDto.getData().getDivPage().getPageTotal());
                                } else {
                                    iView.requestCollectionEmpty();
                                }
                            } else {
                                iView.requestCollectionEmpty();
                            }
                        } else {
                            iView.requestCollectionFailed(dataDto.getErrmsg());
                        }

                    }
                });
    }
}
