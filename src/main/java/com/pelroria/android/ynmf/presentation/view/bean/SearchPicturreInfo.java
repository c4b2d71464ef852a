/*
 * Serializable search result for a pictorial entry: id, tags, cover, title and counters as
 * strings, with its own inner Video length type.
 */
package com.pelroria.android.ynmf.presentation.view.bean;

import java.io.Serializable;

/**
 * 文件名：SearchPicturreInfo.java
 * 功    能：
 */

public class SearchPicturreInfo implements Serializable {

    public String user_base_id;
    public String pictorial_id;
    public String tags;
    public String types;
    public String image_cover;
    public String read_num;
    public String createtime;
    public String title;
    public String pub_time;
    public Video video_len;
    public String req_comment;
    public String req_favorite;
    public String req_praise;
    public String title_short;
    public String tags_short;

    /**
     * Video is a non-static inner class, distinct from the identically shaped Video classes in
     * other records.
     */
    public class Video implements Serializable
    {
        public String min;
        public String sec;
        public String lenstr;
    }
    
    
}
