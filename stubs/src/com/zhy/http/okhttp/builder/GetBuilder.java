// Stand-in for okhttputils (com.zhy.http.okhttp), written from the app's calls.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * A GET whose params are appended to the url's query.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    public RequestCall build() {
        return new RequestCall() {
            @Override
            protected Request request() {
                HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    query.addQueryParameter(e.getKey(), e.getValue());
                }
                return new Request.Builder().url(query.build()).get().build();
            }
        };
    }
}
