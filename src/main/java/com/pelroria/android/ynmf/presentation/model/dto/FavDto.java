/*
 * Parsed reply for who recently collected a pictorial: errcode and errmsg give the outcome, and
 * data carries a FavDataDto.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

/**
 * Reply envelope of the recent-favorite list of a pictorial.
 */
public class FavDto extends BaseDto {
    private int errcode;
    private String errmsg;
    private FavDataDto data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public FavDataDto getData() {
        return data;
    }
}
