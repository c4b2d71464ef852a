/*
 * Parsed recommended-stars reply with getters only: errcode and errmsg report the outcome, and
 * data holds the RecommendStarDataDto payload.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

/**
 * Reply envelope of the recommended stars/talents list.
 */
public class HomeStarDto extends BaseDto {
    private int errcode;
    private String errmsg;
    private RecommendStarDataDto data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public RecommendStarDataDto getData() {
        return data;
    }
}
