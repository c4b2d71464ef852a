/*
 * Parsed reply for one post's detail with getters only; data carries a PostDetailDto beside
 * errcode and errmsg.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

/**
 * Reply envelope of a post detail.
 */
public class PostDetailDataDto extends BaseDto {
    private int errcode;
    private String errmsg;
    private PostDetailDto data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public PostDetailDto getData() {
        return data;
    }
}
