/*
 * Serializable message record linking a user and an article with a type code and text content.
 */
package com.pelroria.android.ynmf.presentation.view.bean;

import java.io.Serializable;

/**
 * 文件名：MessageInfo.java
 * 功    能：
 */

public class MessageInfo implements Serializable {


    public String action_message_id;


    /**
     * createtime and pub_time are both stored as raw strings, and nothing here parses them.
     */
    public String createtime;
    public String icon;

    public String pub_time;

    public String nickname;
    //0.文章评论，1.点赞文章，2.评论文章，3.收藏，4.点赞评论，5.系统消息，6.关注文章消息，7.首次登录，8.邀请奖励，9.关注达人，10.取消关注
    public String types;

    public UserInfo userInfo;

    public ArticleInfo articleInfo;

    public String content;

    private String article_id;

}
