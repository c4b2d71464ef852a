/*
 * Profile data holder with public String fields. Only some fields have getters; the others are
 * read directly.
 */
package com.pelroria.android.ynmf.presentation.view.bean;

import java.io.Serializable;

/**
 * User profile. types: "1" user, "2" talent, "3" star; gender: "0" secret, "1" male, "2" female.
 */
public class UserInfo implements Serializable {
    public String nickname;
    public String icon;
    public String title;
    public String types;
    /**
     * The req_ values stay strings as received, so they must be parsed before any arithmetic.
     */
    public String req_call;
    public String req_fans;
    public String req_attention;
    public String req_favorite;
    public String gender;
    /**
     * Kept as text; nothing here checks its format.
     */
    public String birthday;
    public String city_name;
    public String mobile;
    public String bg_img;
    /**
     * Also a String, so it must be parsed before it can be used as a number.
     */
    public String likeTagCategoryNum;

    public String getNickname() {
        return nickname;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getTypes() {
        return types;
    }

    public String getReq_call() {
        return req_call;
    }

    public String getReq_fans() {
        return req_fans;
    }

    public String getBg_img() {
        return bg_img;
    }

    public String getLikeTagCategoryNum() {
        return likeTagCategoryNum;
    }
}
