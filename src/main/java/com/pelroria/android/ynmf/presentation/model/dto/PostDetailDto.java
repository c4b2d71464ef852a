/*
 * Holds the detail of one post: counters, string flags, the author's ids, a list of content items,
 * a list of recommended posts and the author's info, each in a private field with a plain getter
 * and setter. Nothing is computed or checked here; each setter stores the value or reference it is
 * given and each getter returns it unchanged, so lists and arrays handed out are the very objects
 * held here. A field that was never set reads as null for strings and objects and as 0 for ints.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

import com.pelroria.android.ynmf.presentation.view.bean.UserInfo;

import java.util.ArrayList;

public class PostDetailDto extends BaseDto{
    /**
     * Both action ids are int, so an id that was never set reads as 0 rather than null and cannot
     * be told apart from a real id of 0 by this class alone.
     */
    private int action_favorite_id;//收藏ID
    private int action_praise_id;//点赞ID
    /**
     * Stored as a String, so the 0/1 states must be compared with equals("1"), not ==; a null
     * value means the flag was never set.
     */
    private String attentioned_author;//是否作者已关注(0 没关注，1 已关注)
    private String article_id;//文章ID
    private String createtime;//创建时间
    private String enablecomment;//是否允许评论（0 不允许，1 允许）
    private String pub_time;//发布时间
    /**
     * Unlike the int counters below, the read count is a String, so arithmetic on it needs parsing
     * first, and a missing value shows as null rather than 0.
     */
    private String read_num;//阅读量
    /**
     * The three counters are plain ints with no bounds check; any value, negative included, is
     * stored as given.
     */
    private int req_comment;//评论量
    private int req_favorite;//收藏量
    private int req_praise;//点赞量
    /**
     * Tags are kept as a raw array; the setter keeps the caller's array and does not copy it, so
     * later writes to that array change this object too.
     */
    private String[] tags4arr;
    private String user_base_id;//作者ID
    private String favorited;//是否收藏(0 没收藏，1 已收藏)
    private String praised;//是否点赞(0 没赞，1 已赞)
    /**
     * Holds content items in the list's own order; the list may be null if never set, so callers
     * iterating it need a null check.
     */
    private ArrayList<PostContentDto> contents;
    private VideoTimeDto video_len;//消费文件时长

    /**
     * Same reference rules as the content list: the getter returns the stored list, and adding to
     * it changes this object.
     */
    private ArrayList<RecommendPostDto> recommendlist;
    private UserInfo userInfo;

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

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getEnablecomment() {
        return enablecomment;
    }

    public void setEnablecomment(String enablecomment) {
        this.enablecomment = enablecomment;
    }

    public String getPub_time() {
        return pub_time;
    }

    public void setPub_time(String pub_time) {
        this.pub_time = pub_time;
    }

    public String getRead_num() {
        return read_num;
    }

    public void setRead_num(String read_num) {
        this.read_num = read_num;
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

    public int getReq_praise() {
        return req_praise;
    }

    public void setReq_praise(int req_praise) {
        this.req_praise = req_praise;
    }

    /**
     * Returns the stored array itself; changing an element of it changes this object's tags.
     */
    public String[] getTags4arr() {
        return tags4arr;
    }

    public void setTags4arr(String[] tags4arr) {
        this.tags4arr = tags4arr;
    }

    public String getAttentioned_author() {
        return attentioned_author;
    }

    public void setAttentioned_author(String attentioned_author) {
        this.attentioned_author = attentioned_author;
    }

    public String getFavorited() {
        return favorited;
    }

    public void setFavorited(String favorited) {
        this.favorited = favorited;
    }

    public int getAction_favorite_id() {
        return action_favorite_id;
    }

    public void setAction_favorite_id(int action_favorite_id) {
        this.action_favorite_id = action_favorite_id;
    }

    public String getPraised() {
        return praised;
    }

    public void setPraised(String praised) {
        this.praised = praised;
    }

    public int getAction_praise_id() {
        return action_praise_id;
    }

    public void setAction_praise_id(int action_praise_id) {
        this.action_praise_id = action_praise_id;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Returns the live list, not a copy; replacing it means calling the setter.
     */
    public ArrayList<PostContentDto> getContents() {
        return contents;
    }

    public void setContents(ArrayList<PostContentDto> contents) {
        this.contents = contents;
    }

    public ArrayList<RecommendPostDto> getRecommendlist() {
        return recommendlist;
    }

    public void setRecommendlist(ArrayList<RecommendPostDto> recommendlist) {
        this.recommendlist = recommendlist;
    }

    /**
     * Returns the stored duration object; it is null if none was set.
     */
    public VideoTimeDto getVideo_len() {
        return video_len;
    }

    public void setVideo_len(VideoTimeDto video_len) {
        this.video_len = video_len;
    }
}
