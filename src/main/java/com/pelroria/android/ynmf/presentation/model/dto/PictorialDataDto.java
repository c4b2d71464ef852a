/*
 * Parsed pictorial-list reply with getters only; data carries the PictorialDto page beside errcode
 * and errmsg.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

/**
 * Reply envelope of the pictorial list.
 */
public class PictorialDataDto extends BaseDto {
    private int errcode;
    private String errmsg;
    private PictorialDto data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public PictorialDto getData() {
        return data;
    }
}
