/*
 * Runs once per process before any screen. It stores itself for the static getApplication(), makes
 * sure the shared App.map exists, and sets up the Fresco helper, the shared OkHttp client and the
 * crash handler. Last, it puts any cached login into GlobalContext, so later screens find the user
 * already set.
 */
package com.pelroria.android.ynmf.presentation.view;

import com.facebook.fresco.helper.Phoenix;
import com.pelroria.android.ynmf.module.cache.CacheDirectory;
import com.pelroria.android.ynmf.module.exception.YnUncaughtExceptionHandler;
import com.pelroria.android.ynmf.presentation.view.bean.Login;
import com.pelroria.android.ynmf.presentation.view.global.GlobalContext;
import com.pelroria.android.ynmf.util.App;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The application: sets up images, HTTP and the crash handler, and restores the saved login.
 */
public class YNApplication extends App {

    /**
     * Assigned in onCreate, so getApplication() returns null before the application has been
     * created.
     */
    private static YNApplication sApplication;

    public static YNApplication getApplication() {
        return sApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        // Created only when absent, so a map already present in App is kept.
        if (App.map == null) {
            App.map = new ConcurrentHashMap<String, Long>();
        }
        Phoenix.init(this);
        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build());
        YnUncaughtExceptionHandler.getInstance().init(this);
        // Checked with instanceof, so a null result or an object of another type leaves
        // GlobalContext without a login.
        Object user = CacheDirectory.readObject(this, "user");
        if (user instanceof Login) {
            GlobalContext.getInstance().setLogin((Login) user);
        }
    }
}
