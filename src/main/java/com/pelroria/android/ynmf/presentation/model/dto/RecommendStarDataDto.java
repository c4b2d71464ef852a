/*
 * Holds one page of recommended users: two count strings, a paging object and the list of users.
 * Getters and setters store and return values unchanged; the list is shared by reference, so
 * changes through the getter affect this object.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

import java.util.ArrayList;

public class RecommendStarDataDto extends BaseDto {
    /**
     * Counts are kept as Strings, so they read as null, not 0, when unset and need parsing before
     * arithmetic.
     */
    private String daren_num;
    private String star_num;
    private DivPageDto divPage;
    /**
     * May be null when unset; nothing here checks that its size matches the counts or the paging
     * data.
     */
    private ArrayList<RecommendStarDto> list;

    public String getDaren_num() {
        return daren_num;
    }

    public void setDaren_num(String daren_num) {
        this.daren_num = daren_num;
    }

    public String getStar_num() {
        return star_num;
    }

    public void setStar_num(String star_num) {
        this.star_num = star_num;
    }

    public DivPageDto getDivPage() {
        return divPage;
    }

    public void setDivPage(DivPageDto divPage) {
        this.divPage = divPage;
    }

    public ArrayList<RecommendStarDto> getList() {
        return list;
    }

    public void setList(ArrayList<RecommendStarDto> list) {
        this.list = list;
    }
}
