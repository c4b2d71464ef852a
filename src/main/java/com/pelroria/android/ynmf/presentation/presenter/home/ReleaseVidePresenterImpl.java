/*
 * Drives publishing in three asynchronous steps, each answered by a success or failure call on
 * ReleaseVideoIView. requestUploadToken fetches a key and token, requestUploadStringKey or
 * requestUploadByteKey sends the file and returns the stored key, and requestPost submits the post
 * with those keys. The presenter keeps no results between steps, so the view must feed each result
 * into the next call. Signed requests take the logged-in user's id from GlobalContext and share
 * one timestamp fixed when the presenter is built.
 */
package com.pelroria.android.ynmf.presentation.presenter.home;

import android.content.Context;

import com.google.gson.Gson;
import com.pelroria.android.ynmf.module.cache.CacheDirectory;
import com.pelroria.android.ynmf.presentation.model.dto.TipDataDto;
import com.pelroria.android.ynmf.presentation.model.dto.UploadTokenDto;
import com.pelroria.android.ynmf.presentation.view.activities.home.ReleaseVideoIView;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.util.Log;
import com.pelroria.android.ynmf.util.Md5Token;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;

/**
 * Publishing: asks for an upload token, uploads the file under the token's key with progress, then publishes the
 * post with the uploaded keys. Each step answers through ReleaseVideoIView.
 */
public class ReleaseVidePresenterImpl implements ReleaseVidePresenter {
    protected static final String TAG = Log.makeTag(ReleaseVidePresenterImpl.class, true);

    /**
     * Set once per presenter, so the token request and the post request sign with the same value
     * however far apart they are sent.
     */
    private String timestamp = Long.toString(System.currentTimeMillis());
    private Context mContext;
    private ReleaseVideoIView iView;

    public ReleaseVidePresenterImpl(Context context, ReleaseVideoIView iView) {
        this.mContext = context;
        this.iView = iView;
    }

    /**
     * @param type "1" for an image, "2" for a video
     */
    @Override
    public void requestUploadToken(String type) {
        String url = "https://appapi.example/?r=common/upload/get_uptoken";
        // Read from the login held by GlobalContext, so these requests expect a logged-in user.
        String User_base_id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        // Md5Token gets exactly the url, user id and timestamp strings sent in this same request,
        // so changing any of them changes the signature too.
        OkHttpUtils.post()
                .url(url)
                .addParams("user_base_id", User_base_id)
                .addParams("types", type)
                .addParams("timestamp", timestamp)
                .addParams("signature", Md5Token.signatureResult(url, User_base_id, timestamp))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network or HTTP failure gives the fixed message, not the exception's
                        // text.
                        iView.requestUploadTokenFailed("获取上传凭证失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, response);
                        try {
                            JSONObject json = new JSONObject(response);
                            JSONObject data = json.optJSONObject("data");
                            // Success needs both errcode 0 and a data object. optInt returns 0
                            // when errcode is absent, so a reply with data but no errcode also
                            // counts as success.
                            if (json.optInt("errcode") == 0 && data != null) {
                                // data is turned back into text and parsed by Gson into key and
                                // uptoken.
                                iView.requestUploadTokenSuccess(new Gson().fromJson(data.toString(), UploadTokenDto.class));
                            } else {
                                iView.requestUploadTokenFailed(json.optString("errmsg"));
                            }
                        } catch (JSONException e) {
                            // Reached when the body is not a JSON object.
                            iView.requestUploadTokenFailed("获取上传凭证失败");
                        }
                    }
                });
    }

    @Override
    public void requestUploadStringKey(String filePath, String key, String uploadToken) {
        // Only the last path segment is sent as the multipart file name.
        File file = new File(filePath);
        OkHttpUtils.post()
                .url("https://appapi.example/?r=common/upload/put")
                .addParams("key", key)
                .addParams("token", uploadToken)
                .addFile("file", file.getName(), file)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // Each progress tick is forwarded unchanged; total is dropped.
                        iView.requestUploadProgress(progress);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        iView.requestUploadKeyFailed();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, response);
                        try {
                            JSONObject json = new JSONObject(response);
                            JSONObject data = json.optJSONObject("data");
                            if (json.optInt("errcode") == 0 && data != null) {
                                // The view gets the key returned by the upload reply, not the key
                                // passed in. optString yields an empty string if data has no key
                                // field.
                                iView.requestUploadKeySuccess(data.optString("key"));
                            } else {
                                iView.requestUploadKeyFailed();
                            }
                        } catch (JSONException e) {
                            iView.requestUploadKeyFailed();
                        }
                    }
                });
    }

    /**
     * The bytes are written to a file in the cache folder and uploaded from there.
     */
    @Override
    public void requestUploadByteKey(byte[] data, String key, String uploadToken) {
        // Written into the external or internal cache folder chosen by CacheDirectory, and named
        // by the current millisecond.
        File file = new File(CacheDirectory.getSysCacheDir(mContext), "upload_" + System.currentTimeMillis());
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                // The inner finally closes the stream even when the write fails; both errors land
                // in the outer catch.
                out.close();
            }
        } catch (IOException e) {
            // A write failure reports the same upload failure as a failed request and skips the
            // upload.
            iView.requestUploadKeyFailed();
            return;
        }
        // Reusing the path upload means byte and file uploads share the same progress, success and
        // failure callbacks.
        requestUploadStringKey(file.getPath(), key, uploadToken);
    }

    /**
     * Callers pass (tags, cover key, post type "1" image / "2" video, uploaded keys joined by "|=^^^=|",
     * captions joined the same way).
     */
    @Override
    public void requestPost(String tags, String image_cover, String types, String keys, String content) {
        // Example: an image post sends types "1", keys "k1|=^^^=|k2" and the captions joined in
        // the same order.
        String url = "https://appapi.example/?r=forum/article/add_article";
        String User_base_id = Integer.toString(GlobalContext.getInstance().getLogin().getUser_base_id());
        OkHttpUtils.post()
                .url(url)
                .addParams("user_base_id", User_base_id)
                .addParams("tags", tags)
                .addParams("image_cover", image_cover)
                .addParams("types", types)
                .addParams("contents", keys)
                .addParams("content", content)
                .addParams("timestamp", timestamp)
                .addParams("signature", Md5Token.signatureResult(url, User_base_id, timestamp))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Unlike the token step, the exception's own message is passed on, and it
                        // can be null.
                        iView.requestPostFailed(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, response);
                        // Parsed straight into TipDataDto with Gson, rather than through
                        // JSONObject as in the other two steps.
                        TipDataDto dto = new Gson().fromJson(response, TipDataDto.class);
                        if (dto.getErrcode() == 0) {
                            iView.requestPostSuccess();
                        } else {
                            iView.requestPostFailed(dto.getErrmsg());
                        }
                    }
                });
    }
}
