/*
 * Holds one page of tags: a paging object plus the tag list, both null until set and returned by
 * reference.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

import java.util.ArrayList;

public class TagDataDto extends BaseDto {
    private DivPageDto divPage;
    private ArrayList<TagListDto> list;

    public DivPageDto getDivPage() {
        return divPage;
    }

    public void setDivPage(DivPageDto divPage) {
        this.divPage = divPage;
    }

    /**
     * The list is shared; adding to it changes this object.
     */
    public ArrayList<TagListDto> getList() {
        return list;
    }

    public void setList(ArrayList<TagListDto> list) {
        this.list = list;
    }
}
