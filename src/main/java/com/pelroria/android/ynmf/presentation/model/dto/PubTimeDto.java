/*
 * Read-only day and month parts of a publish date, both kept as strings rather than numbers.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

/**
 * Publish date split into parts (pub_time4arr). Strings, as they go straight into TextViews.
 */
public class PubTimeDto extends BaseDto {
    private String day;
    private String month;

    public String getDay() {
        return day;
    }

    public String getMonth() {
        return month;
    }
}
