/*
 * Holds a tip: its content and newicon strings, each stored and returned unchanged through a
 * getter and setter, and null until set.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

public class TipDto extends BaseDto {
    private String content;
    private String newicon;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNewicon() {
        return newicon;
    }

    public void setNewicon(String newicon) {
        this.newicon = newicon;
    }
}
