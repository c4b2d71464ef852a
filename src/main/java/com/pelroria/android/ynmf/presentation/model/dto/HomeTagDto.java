/*
 * Parsed tag-category reply with getters only; the TagDataDto payload sits in data next to errcode
 * and errmsg.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

/**
 * Reply envelope of the tag category list.
 */
public class HomeTagDto extends BaseDto {
    private int errcode;
    private String errmsg;
    private TagDataDto data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public TagDataDto getData() {
        return data;
    }
}
