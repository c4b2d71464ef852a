// Stand-in for okhttputils (com.zhy.http.okhttp), written from the app's calls.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the request on OkHttp's threads. The callback always comes later on the main thread: onResponse with the
 * parsed body of a 2xx answer, onError for a failure, a non-2xx answer or a request that can't be built.
 */
public abstract class RequestCall {
    private Callback callback;

    protected abstract Request request();

    /** Reports upload progress of the body to the callback's inProgress, on the main thread. */
    protected void progress(final long done, final long total) {
        final Callback callback = this.callback;
        OkHttpUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.inProgress((float) done / total, total, 0);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void execute(final Callback callback) {
        this.callback = callback;
        final Request request;
        try {
            request = request();
        } catch (final RuntimeException e) {
            post(callback, null, new IOException("bad request: " + e.getMessage(), e), null, false);
            return;
        }
        OkHttpUtils.getClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(callback, call, e, null, false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        post(callback, call, new IOException("request failed, response code is " + response.code()), null, false);
                    } else {
                        post(callback, call, null, callback.parseNetworkResponse(response, 0), true);
                    }
                } catch (Exception e) {
                    post(callback, call, e, null, false);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * The id handed to every callback is always 0 here, while okhttputils passes the id set on the
     * builder.
     */
    private static void post(final Callback callback, final Call call, final Exception e, final Object result, final boolean ok) {
        OkHttpUtils.getMainHandler().post(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                if (ok) {
                    callback.onResponse(result, 0);
                } else {
                    callback.onError(call, e, 0);
                }
            }
        });
    }
}
