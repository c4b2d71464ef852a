/*
 * Holds three strings for a shared link (link, two_dimension_code and url), each set and returned
 * unchanged through a getter and setter, with no check that they agree.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

public class ShortLinkDto extends BaseDto {
    private String link;
    /**
     * Kept as an opaque String; nothing here builds or checks it.
     */
    private String two_dimension_code;
    private String url;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTwo_dimension_code() {
        return two_dimension_code;
    }

    public void setTwo_dimension_code(String two_dimension_code) {
        this.two_dimension_code = two_dimension_code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
