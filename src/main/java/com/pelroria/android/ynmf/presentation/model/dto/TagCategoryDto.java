/*
 * Holds tag categories in two forms, as comma-separated id and name strings and as string lists.
 * Nothing links the two forms: setting the joined strings does not fill the lists, and setting the
 * lists does not rebuild the strings, so callers must set each form they need.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

import java.util.ArrayList;

public class TagCategoryDto extends BaseDto {
    /**
     * Nothing here splits this string; a caller that needs single ids must split it or use the
     * list form.
     */
    private String tag_category_ids;//标签ID,多逗号分开
    private String names;//标签名字,多逗号分开

    /**
     * The lists are stored by reference and are null until set; they are not derived from the
     * joined strings above.
     */
    private ArrayList<String> arr4tag_category_ids;
    private ArrayList<String> arr4names;

    public String getTag_category_ids() {
        return tag_category_ids;
    }

    public void setTag_category_ids(String tag_category_ids) {
        this.tag_category_ids = tag_category_ids;
    }

    public String getNames() {
        return names;
    }

    public void setNames(String names) {
        this.names = names;
    }

    /**
     * Returns the stored list, not a copy.
     */
    public ArrayList<String> getArr4tag_category_ids() {
        return arr4tag_category_ids;
    }

    public void setArr4tag_category_ids(ArrayList<String> arr4tag_category_ids) {
        this.arr4tag_category_ids = arr4tag_category_ids;
    }

    public ArrayList<String> getArr4names() {
        return arr4names;
    }

    public void setArr4names(ArrayList<String> arr4names) {
        this.arr4names = arr4names;
    }
}
