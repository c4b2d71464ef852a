/*
 * Swaps in the OkHttp client that OkHttpUtils uses, with one interceptor that handles each request
 * in order. A route the test put in ANSWERS is answered locally or failed. Any other request goes
 * to the host in the BACKEND property, or goes out unchanged when that property is unset. Both
 * ANSWERS and the property are read on every request, so a test can change them between calls
 * without restarting the application.
 */
package com.pelroria.android.ynmf.presentation.view;

import com.facebook.soloader.SoLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The application as Robolectric runs it: Fresco's native loader in test mode, and every request of the app sent to the
 * stand-in backend named by the system property "ynmf.backend" (read per request), whatever host the code names.
 * A test may answer a route ("r") itself through ANSWERS: with the body given, or with a network failure for null.
 */
public class TestYNApplication extends YNApplication {
    public static final String BACKEND = "ynmf.backend";
    /**
     * Synchronized because tests write it while requests may read it on other threads; a route
     * mapped to null means that route fails.
     */
    public static final Map<String, String> ANSWERS = Collections.synchronizedMap(new HashMap<>());

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            String route = request.url().queryParameter("r");
            // containsKey, not get, tells a route mapped to null (fail) from one that is absent
            // (pass through); a request with no r parameter is never answered here.
            if (route != null && ANSWERS.containsKey(route)) {
                String body = ANSWERS.get(route);
                if (body == null) {
                    throw new IOException("no network for " + route);
                }
                return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(MediaType.get("application/json"), body)).build();
            }
            String backend = System.getProperty(BACKEND);
            if (backend == null) {
                return chain.proceed(request);
            }
            HttpUrl target = HttpUrl.get(backend);
            // Only scheme, host and port come from the property, so path and query, r included,
            // stay as the app built them; a malformed property makes HttpUrl.get throw.
            HttpUrl url = request.url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
            return chain.proceed(request.newBuilder().url(url).build());
        }).build());
    }
}
