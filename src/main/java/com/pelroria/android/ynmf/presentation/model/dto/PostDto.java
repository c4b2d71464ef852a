/*
 * Parsed post-list reply used by both feeds; data holds a PostDataDto page, and errcode and errmsg
 * report the outcome.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

/**
 * Reply envelope of a post list (home and attention feeds).
 */
public class PostDto extends BaseDto {
    private int errcode;
    private String errmsg;
    private PostDataDto data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public PostDataDto getData() {
        return data;
    }
}
