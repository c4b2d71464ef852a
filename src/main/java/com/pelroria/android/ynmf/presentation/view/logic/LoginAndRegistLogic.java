/*
 * Sends the login request as a form POST with the account and password fields to
 * Constant.LOGIN_URL, handing the caller's callback to OkHttpUtils to receive the response and
 * turn it into a User.
 */
package com.pelroria.android.ynmf.presentation.view.logic;

import com.pelroria.android.ynmf.presentation.view.bean.User;
import com.pelroria.android.ynmf.presentation.view.global.Constant;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

/**
 * 负责登录和注册方使的接口
 */
public class LoginAndRegistLogic {

    public static void login(String userName, String pass, Callback<User> callback) {
        OkHttpUtils.post()
                .url(Constant.LOGIN_URL)
                .addParams("account", userName)
                .addParams("password", pass)
                .build()
                .execute(callback);
    }

}
