/*
 * Parsed reply of the tag categories a user liked; data holds a TagCategoryDto beside errcode and
 * errmsg.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

/**
 * Reply envelope of the user's liked tag categories.
 */
public class TagCategoryDataDto extends BaseDto {
    private int errcode;
    private String errmsg;
    private TagCategoryDto data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public TagCategoryDto getData() {
        return data;
    }
}
