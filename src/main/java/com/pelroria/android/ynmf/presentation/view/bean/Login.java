/*
 * Serializable login result holding the user id, token, a first-login marker and a mobile number,
 * each with a plain getter and setter.
 */
package com.pelroria.android.ynmf.presentation.view.bean;

import java.io.Serializable;

public class Login implements Serializable {
    /**
     * user_base_id is an int here, while several other records keep the same id as a String.
     */
    public int user_base_id;
    public String token;
    /**
     * firestLogin is a String, so the first-login marker is whatever text the data carries rather
     * than a boolean.
     */
    public String firestLogin;
    public String mobile;

    public int getUser_base_id() {
        return user_base_id;
    }

    public void setUser_base_id(int user_base_id) {
        this.user_base_id = user_base_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFirestLogin() {
        return firestLogin;
    }

    public void setFirestLogin(String firestLogin) {
        this.firestLogin = firestLogin;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
