/*
 * Reply to the login-type requests, with errcode and errmsg read straight from the fields. It is
 * Serializable, so it can be stored or put in an Intent.
 */
package com.pelroria.android.ynmf.presentation.view.bean;

import java.io.Serializable;

/**
 * Reply of login, sign-up and password reset: errcode 0 means data holds the logged-in user.
 */
public class LoginInfo implements Serializable {
    public int errcode;
    public String errmsg;
    /**
     * Meaningful only when errcode is 0.
     */
    private Login data;

    public Login getData() {
        return data;
    }
}
