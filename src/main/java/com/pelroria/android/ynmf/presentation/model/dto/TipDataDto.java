/*
 * Generic outcome reply. The publish flow parses it with Gson, treats errcode 0 as success and
 * otherwise passes on errmsg; data holds a TipDto when sent.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

/**
 * Reply envelope of a tip, and the plain ok/failed reply of follow, like, collect and comment requests.
 */
public class TipDataDto extends BaseDto {
    private int errcode;
    private String errmsg;
    private TipDto data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public TipDto getData() {
        return data;
    }
}
