/*
 * Read-only paging numbers of a list reply. total counts rows and pageTotal counts pages, and
 * attention stays null when the reply leaves it out.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

/**
 * Paging block (divPage) of a list reply: total rows, number of pages and, in the attention feed,
 * whether the user follows anybody ("y").
 */
public class DivPageDto extends BaseDto {
    private int total;
    private int pageTotal;
    private String attention;

    public int getTotal() {
        return total;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public String getAttention() {
        return attention;
    }
}
