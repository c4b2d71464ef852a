/*
 * Serializable article search result with counters, tags and cover as strings. The author is a
 * UserInfo and the video length is a nested type.
 */
package com.pelroria.android.ynmf.presentation.view.bean;

import java.io.Serializable;

/**
 * 文件名：SearchInfo.java
 * 功    能：
 */

public class SearchInfo implements Serializable {


    public String article_id;
    public String createtime;
    public String pub_time;
    public String image_cover;
    public String req_praise;
    public String req_comment;
    public String req_favorite;
    public String tags;
    public String types;
    public String title_short;
    public String summary;
    public String tag_name;
    public String user_base_id;
    public UserInfo userInfo;
    public Video video_len;
    public String req_images;

    public String tags_short;

    /**
     * This Video is its own inner class, separate from the identically shaped DetailInfo.Video, so
     * the two types cannot be swapped for each other.
     */
    public class Video implements Serializable
    {
        public String min;
        public String sec;
        public String lenstr;
    }

    
    
}
