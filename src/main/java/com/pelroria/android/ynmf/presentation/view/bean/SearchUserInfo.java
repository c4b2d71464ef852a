/*
 * Serializable user search result whose fields are all strings, including the attentioned flag and
 * the attention and fan counts, so any numeric check needs parsing.
 */
package com.pelroria.android.ynmf.presentation.view.bean;

import java.io.Serializable;

/**
 * 文件名：SearchUserInfo.java
 * 功    能：
 */

public class SearchUserInfo implements Serializable {
 
    public String icon;
    public String nickname;
    public String user_base_id;
    public String title;
    public String city_id;
    public String title_short;
    public String option;
    public String attentioned;
    public String types;
    public String req_attention;
    public String req_fans;
    
    
    
}
