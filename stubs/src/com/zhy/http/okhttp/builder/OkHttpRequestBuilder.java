// Stand-in for okhttputils (com.zhy.http.okhttp), written from the app's calls.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the url and the params of a request; entries with a null key or value are skipped.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected final Map<String, String> params = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addParams(String key, String val) {
        if (key != null && val != null) {
            params.put(key, val);
        }
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T params(Map<String, String> map) {
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                addParams(e.getKey(), e.getValue());
            }
        }
        return (T) this;
    }

    public abstract RequestCall build();
}
