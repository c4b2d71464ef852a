/*
 * Parsed reply for one pictorial's detail; data carries a PictorialDetailDto, and errcode and
 * errmsg report the outcome.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

/**
 * Reply envelope of a pictorial detail.
 */
public class PictorialDetailDataDto extends BaseDto {
    private int errcode;
    private String errmsg;
    private PictorialDetailDto data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public PictorialDetailDto getData() {
        return data;
    }
}
