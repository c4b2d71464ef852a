/*
 * Holds one entry of a post listing: cover, summary, timing, counters, tag array, the ids of the
 * post and its author, the author's info and a duration object. Every field has a plain getter and
 * setter that store and return values unchanged, with no validation or copying. Unset strings and
 * objects read as null, unset ints as 0.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

import com.pelroria.android.ynmf.presentation.view.bean.UserInfo;

public class PostListDto extends BaseDto {
    private String image_cover;
    private String pub_time;
    /**
     * Kept as a String like in the detail type, while the comment, favorite, praise and image
     * counts are ints, so code that mixes them must convert.
     */
    private String read_num;
    private String summary;
    /**
     * The kind of post is a String here, whereas the recommended-post type stores its types field
     * as an int, so values moved between the two need conversion.
     */
    private String types;
    private int req_comment;
    private int req_favorite;
    /**
     * An image count with no link to image_cover in this class; setting one does not change the
     * other.
     */
    private int req_images;
    private int req_praise;
    /**
     * Stored as a free String with no set of allowed values checked here.
     */
    private String top_type;
    /**
     * The array is stored by reference, so the caller and this object share it.
     */
    private String[] tags4arr;
    private String article_id;
    /**
     * The author id is a String here; the recommended-post type stores it as an int.
     */
    private String user_base_id;
    private UserInfo userInfo;
    private VideoTimeDto video_len;//消费文件时长

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getUser_base_id() {
        return user_base_id;
    }

    public void setUser_base_id(String user_base_id) {
        this.user_base_id = user_base_id;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImage_cover() {
        return image_cover;
    }

    public void setImage_cover(String image_cover) {
        this.image_cover = image_cover;
    }

    public String getPub_time() {
        return pub_time;
    }

    public void setPub_time(String pub_time) {
        this.pub_time = pub_time;
    }

    public String getTop_type() {
        return top_type;
    }

    public void setTop_type(String top_type) {
        this.top_type = top_type;
    }

    public String getRead_num() {
        return read_num;
    }

    public void setRead_num(String read_num) {
        this.read_num = read_num;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public VideoTimeDto getVideo_len() {
        return video_len;
    }

    public void setVideo_len(VideoTimeDto video_len) {
        this.video_len = video_len;
    }

    /**
     * Returns the shared array, not a copy.
     */
    public String[] getTags4arr() {
        return tags4arr;
    }

    public void setTags4arr(String[] tags4arr) {
        this.tags4arr = tags4arr;
    }

    public int getReq_praise() {
        return req_praise;
    }

    public void setReq_praise(int req_praise) {
        this.req_praise = req_praise;
    }

    public int getReq_favorite() {
        return req_favorite;
    }

    public void setReq_favorite(int req_favorite) {
        this.req_favorite = req_favorite;
    }

    public int getReq_comment() {
        return req_comment;
    }

    public void setReq_comment(int req_comment) {
        this.req_comment = req_comment;
    }

    /**
     * Returns 0 when the count was never set.
     */
    public int getReq_images() {
        return req_images;
    }

    public void setReq_images(int req_images) {
        this.req_images = req_images;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
