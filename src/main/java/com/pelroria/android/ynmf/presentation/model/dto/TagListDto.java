/*
 * Holds one tag: its int category id, its name, and a list of ids with a matching array of names.
 * Getters and setters store and return values unchanged.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

import java.util.ArrayList;

public class TagListDto extends BaseDto {
    /**
     * An int, so an unset id reads as 0.
     */
    private int tag_category_id;
    private String name;
    /**
     * A list of boxed Integers; unboxing a null element throws NullPointerException, and nothing
     * here makes its size match tag_category_names.
     */
    private ArrayList<Integer> tag_category_ids;
    private String[] tag_category_names;

    public int getTag_category_id() {
        return tag_category_id;
    }

    public void setTag_category_id(int tag_category_id) {
        this.tag_category_id = tag_category_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Integer> getTag_category_ids() {
        return tag_category_ids;
    }

    public void setTag_category_ids(ArrayList<Integer> tag_category_ids) {
        this.tag_category_ids = tag_category_ids;
    }

    public String[] getTag_category_names() {
        return tag_category_names;
    }

    public void setTag_category_names(String[] tag_category_names) {
        this.tag_category_names = tag_category_names;
    }
}
