/*
 * One collecting user, reduced to a single avatar URL string with no setter.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

/**
 * A user who collected a pictorial (fav_list); only the avatar is shown.
 */
public class FavListDto extends BaseDto {
    private String icon;

    public String getIcon() {
        return icon;
    }
}
