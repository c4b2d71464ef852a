/*
 * Parsed comment-list reply shared by pictorials and posts; data holds a CommentDataDto, and
 * errcode and errmsg report the outcome.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

/**
 * Reply envelope of a comment list (pictorial and post comments alike).
 */
public class PictorialCommentDto extends BaseDto {
    private int errcode;
    private String errmsg;
    private CommentDataDto data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public CommentDataDto getData() {
        return data;
    }
}
