/*
 * Parsed collection-list reply with getters only: errcode decides whether data or errmsg is the
 * part to read.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

/**
 * Reply envelope of the collection list: errcode 0 means data holds the page.
 */
public class CollectionDataDto extends BaseDto {
    private int errcode;
    private String errmsg;
    private CollectionDto data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public CollectionDto getData() {
        return data;
    }
}
