/*
 * Serializable article detail record whose public fields hold the author, title, tags, counters
 * and status as strings, plus a nested video length.
 */
package com.pelroria.android.ynmf.presentation.view.bean;

import java.io.Serializable;

/**
 * 文件名：DetailInfo.java
 * 功    能：
 */

public class DetailInfo implements Serializable {


    //作者名
    public String nickname;

    //标题
    public String title;

    public String pub_time;
    public String icon;
    public String image_cover;

    public String tags;
    public String tags4arr;
    public String types;
    //描述
    public String summary;
    //视频时长
    public Video video_len;

    /**
     * Video is a non-static inner class tied to an enclosing DetailInfo. Its min, sec and lenstr
     * fields keep the length as strings.
     */
    public class Video implements Serializable
    {
        public String min;
        public String sec;
        public String lenstr;
    }
    //阅读量
    public String read_num;
    //点赞
    public String req_praise;
    //评论
    public String req_comment;
    //收藏
    public String req_favorite;
    
    public String createtime;
    public String req_call;
    public String req_images;

    public String ucenter_read;
    public String title_short;
    /**
     * This lenstr sits beside video_len.lenstr, and nothing in the class keeps the two in step.
     */
    public String lenstr;

    public String article_id;
    public String status;
    public String user_base_id;
}
