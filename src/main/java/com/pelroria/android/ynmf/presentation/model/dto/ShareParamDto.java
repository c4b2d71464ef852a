/*
 * Mutable holder of everything one share needs, filled through setters, unlike the read-only reply
 * classes. Its three int fields are the ones meant for the short-link request.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

/**
 * What a share sheet shares: title, message, link and image, plus the ids sent to get a short link
 * (types: 1 post, 2 pictorial, 4 star invite).
 */
public class ShareParamDto extends BaseDto {
    private String title;
    private String message;
    private String url;
    private String imgUrl;
    /**
     * Both ids default to 0 until their setters run.
     */
    private int passive_user_base_id;
    private int passive_id;
    /**
     * Defaults to 0 when setTypes is never called, which is none of the 1, 2 or 4 listed above.
     */
    private int types;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getPassive_user_base_id() {
        return passive_user_base_id;
    }

    public void setPassive_user_base_id(int passive_user_base_id) {
        this.passive_user_base_id = passive_user_base_id;
    }

    public int getPassive_id() {
        return passive_id;
    }

    public void setPassive_id(int passive_id) {
        this.passive_id = passive_id;
    }

    public int getTypes() {
        return types;
    }

    public void setTypes(int types) {
        this.types = types;
    }
}
