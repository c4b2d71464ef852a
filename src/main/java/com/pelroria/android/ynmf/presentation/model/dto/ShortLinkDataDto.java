/*
 * Parsed short-link reply with getters only; data carries a ShortLinkDto, and errcode and errmsg
 * report the outcome.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

/**
 * Reply envelope of the share short link.
 */
public class ShortLinkDataDto extends BaseDto {
    private int errcode;
    private String errmsg;
    private ShortLinkDto data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public ShortLinkDto getData() {
        return data;
    }
}
