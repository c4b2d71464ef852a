package com.pelroria.android.ynmf.presentation.view;

import com.facebook.soloader.SoLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The application as Robolectric runs it: Fresco's native loader in test mode, and every request of the app sent to the
 * stand-in backend named by the system property "ynmf.backend" (read per request), whatever host the code names.
 */
public class TestYNApplication extends YNApplication {
    public static final String BACKEND = "ynmf.backend";

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            String backend = System.getProperty(BACKEND);
            if (backend == null) {
                return chain.proceed(request);
            }
            HttpUrl target = HttpUrl.get(backend);
            HttpUrl url = request.url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
            return chain.proceed(request.newBuilder().url(url).build());
        }).build());
    }
}
