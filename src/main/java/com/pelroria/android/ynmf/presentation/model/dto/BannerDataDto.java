/*
 * Holds the parsed banner reply: errcode and errmsg report the outcome, and data wraps the banner
 * list in a nested object.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

import java.util.ArrayList;

/**
 * Reply envelope of the community banner list.
 */
public class BannerDataDto extends BaseDto {
    private int errcode;
    private String errmsg;
    private BanneListDto data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public BanneListDto getData() {
        return data;
    }

    /**
     * The data of the reply: the banners to show.
     */
    public static class BanneListDto extends BaseDto {
        /**
         * Stays null when the reply has no list field, since the field has no default.
         */
        private ArrayList<BannerDto> list;

        public ArrayList<BannerDto> getList() {
            return list;
        }
    }
}
