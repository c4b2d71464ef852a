/*
 * Holds one recommended user's profile and follow state, with almost every field stored as a
 * String, including the counts, each read and written through a plain getter and setter. Values
 * are kept as given with no parsing or validation, so an unset field reads as null. The nested
 * detail object is stored by reference and returned unchanged by its getter.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

import com.pelroria.android.ynmf.presentation.view.bean.UserDetailInfo;

public class RecommendStarDto extends BaseDto {
    private String user_base_id;
    /**
     * Stored and returned unchanged; nothing here masks or checks it.
     */
    private String mobile;
    private String nickname;
    private String icon;
    private String title;
    private String option;
    /**
     * Both types and status are free Strings with no set of allowed values checked here.
     */
    private String types;
    private String status;
    /**
     * A String flag; compare it with equals rather than ==, and treat null as not set.
     */
    private String attention_eachother;
    /**
     * The attention, fan, growth and call counts are Strings, so arithmetic or sorting by number
     * needs parsing first, and null stands for a value that was never set.
     */
    private String req_attention;
    private String req_fans;
    private String req_growup_val;
    private String req_call;
    private String bg_img;
    private String pub_time;//发布时间
    /**
     * A String like the other flags; nothing here keeps it consistent with attentioned or
     * attention_eachother, each is set on its own.
     */
    private String a_attention_b;
    /**
     * Compare this String with equals("1") rather than ==.
     */
    private String attentioned;//当前用户是否关注此人，0 没关注，1 已关注
    /**
     * Held by reference; the setter does not copy it, so changes made through the caller's
     * reference show up here.
     */
    private UserDetailInfo user;

    public String getUser_base_id() {
        return user_base_id;
    }

    public void setUser_base_id(String user_base_id) {
        this.user_base_id = user_base_id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReq_attention() {
        return req_attention;
    }

    public void setReq_attention(String req_attention) {
        this.req_attention = req_attention;
    }

    public String getReq_fans() {
        return req_fans;
    }

    public void setReq_fans(String req_fans) {
        this.req_fans = req_fans;
    }

    public String getReq_growup_val() {
        return req_growup_val;
    }

    public void setReq_growup_val(String req_growup_val) {
        this.req_growup_val = req_growup_val;
    }

    public String getReq_call() {
        return req_call;
    }

    public void setReq_call(String req_call) {
        this.req_call = req_call;
    }

    public String getBg_img() {
        return bg_img;
    }

    public void setBg_img(String bg_img) {
        this.bg_img = bg_img;
    }

    /**
     * Returns the stored detail object, or null if none was set.
     */
    public UserDetailInfo getUser() {
        return user;
    }

    public void setUser(UserDetailInfo user) {
        this.user = user;
    }

    public String getAttention_eachother() {
        return attention_eachother;
    }

    public void setAttention_eachother(String attention_eachother) {
        this.attention_eachother = attention_eachother;
    }

    public String getPub_time() {
        return pub_time;
    }

    public void setPub_time(String pub_time) {
        this.pub_time = pub_time;
    }

    public String getA_attention_b() {
        return a_attention_b;
    }

    public void setA_attention_b(String a_attention_b) {
        this.a_attention_b = a_attention_b;
    }

    public String getAttentioned() {
        return attentioned;
    }

    public void setAttentioned(String attentioned) {
        this.attentioned = attentioned;
    }
}
