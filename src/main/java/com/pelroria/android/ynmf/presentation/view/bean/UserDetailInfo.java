/*
 * Serializable article entry for a user page, with author, counters, tags and an inner video
 * length. Here types is an int, unlike the String types in other records.
 */
package com.pelroria.android.ynmf.presentation.view.bean;

import java.io.Serializable;

/**
 * 文件名：UserDetailInfo.java
 * 功    能：
 */

public class UserDetailInfo implements Serializable {
    /**
     * isChecked defaults to false and is a plain field with no logic in this class.
     */
    public boolean isChecked;
    public String article_id;
    public String user_base_id;
    public String summary;
    public String tags;
    public int types;
    public String ucenter_read;
    public String req_images;

    public UserInfo userInfo;
    public String pub_time;
    public String image_cover;
    public String req_comment;
    public String req_favorite;
    public String createtime;
    public String read_num;
    public String title_short;
    public String req_praise;

    //视频时长
    public VideoLen video_len;
    /**
     * VideoLen is a non-static inner class holding min, sec and lenstr as strings.
     */
    public class VideoLen implements Serializable
    {
        public String min;
        public String sec;
        public String lenstr;
    }
    
}
