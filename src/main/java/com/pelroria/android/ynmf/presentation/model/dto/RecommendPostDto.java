/*
 * Holds one recommended post: cover, titles, summary, counters, ids and a duration object, each
 * with a plain getter and setter that store and return values unchanged. Several ids here are ints
 * (types, pictorial_id, user_base_id, action_favorite_id) while article_id and read_num stay
 * Strings, so values shared with the listing and detail types need conversion. Unset ints read as
 * 0 and unset strings or objects as null.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

public class RecommendPostDto extends BaseDto {
    private String image_cover;
    private String title;
    private int req_comment;
    private int req_favorite;
    /**
     * An int, so an unset type reads as 0 and cannot be told apart from a real type 0 here.
     */
    private int types;
    private String read_num;//浏览量
    private int pictorial_id;//画报ID
    /**
     * An int here but a String in the listing and detail types, so comparing authors across them
     * needs a conversion.
     */
    private int user_base_id;//作者ID
    private VideoTimeDto video_len;

    private String article_id;//文章ID
    private String summary;//文章摘要
    /**
     * Defaults to 0 when no id was set.
     */
    private int action_favorite_id;
    /**
     * Nothing ties this to title; each is set on its own.
     */
    private String title_short;//短TITLE

    public String getImage_cover() {
        return image_cover;
    }

    public void setImage_cover(String image_cover) {
        this.image_cover = image_cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getReq_comment() {
        return req_comment;
    }

    public void setReq_comment(int req_comment) {
        this.req_comment = req_comment;
    }

    public int getReq_favorite() {
        return req_favorite;
    }

    public void setReq_favorite(int req_favorite) {
        this.req_favorite = req_favorite;
    }

    public int getTypes() {
        return types;
    }

    public void setTypes(int types) {
        this.types = types;
    }

    public String getRead_num() {
        return read_num;
    }

    public void setRead_num(String read_num) {
        this.read_num = read_num;
    }

    public int getPictorial_id() {
        return pictorial_id;
    }

    public void setPictorial_id(int pictorial_id) {
        this.pictorial_id = pictorial_id;
    }

    /**
     * Returns 0 if the id was never set.
     */
    public int getUser_base_id() {
        return user_base_id;
    }

    public void setUser_base_id(int user_base_id) {
        this.user_base_id = user_base_id;
    }

    public VideoTimeDto getVideo_len() {
        return video_len;
    }

    public void setVideo_len(VideoTimeDto video_len) {
        this.video_len = video_len;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getAction_favorite_id() {
        return action_favorite_id;
    }

    public void setAction_favorite_id(int action_favorite_id) {
        this.action_favorite_id = action_favorite_id;
    }

    public String getTitle_short() {
        return title_short;
    }

    public void setTitle_short(String title_short) {
        this.title_short = title_short;
    }
}
