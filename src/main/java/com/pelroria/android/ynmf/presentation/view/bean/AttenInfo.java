/*
 * Serializable record pairing a user and an article with a publish time and a tag name.
 */
package com.pelroria.android.ynmf.presentation.view.bean;

import java.io.Serializable;

/**
 * 文件名：AttenInfo.java
 * 功    能：
 */

public class AttenInfo implements Serializable {

    public UserInfo info;
    public String pub_time;
    public String tag_name;
    public ArticleInfo arinfo;

}
