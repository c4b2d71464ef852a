/*
 * Serializable user with an id, nickname and sex.
 */
package com.pelroria.android.ynmf.presentation.view.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable{
    private static final long serialVersionUID = 826236885981627749L;
    /**
     * SerializedName pins each Gson key to the field's current name, so renaming a field does not
     * change the JSON key.
     */
    @SerializedName("userId")
    public int userId;

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("sex")
    public int sex;
}
