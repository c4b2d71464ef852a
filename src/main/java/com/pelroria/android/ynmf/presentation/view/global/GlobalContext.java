/*
 * Keeps one process-wide instance that holds the current Login; setLogin stores it and isLogin
 * reports whether a session with a token exists.
 */
package com.pelroria.android.ynmf.presentation.view.global;

import com.pelroria.android.ynmf.presentation.view.bean.Login;

/**
 * 一些全局信息
 */
public class GlobalContext {
    private static GlobalContext context;
    private Login login;

    public static GlobalContext getInstance() {
        if (context == null) {
            synchronized (GlobalContext.class) {
                if (context == null) {
                    context = new GlobalContext();
                }
            }
        }
        return context;
    }

    /**
     * 是否登录
     */
    public boolean isLogin() {
        // Reads through getInstance rather than this, so the answer reflects the shared instance;
        // a Login whose token is null counts as logged out.
        return null != this.getInstance().getLogin()
                && null != this.getInstance().getLogin().getToken();
    }

    public Login getLogin() {
        return login;
    }

    public void setLogin(Login login) {
        this.login = login;
    }
}
