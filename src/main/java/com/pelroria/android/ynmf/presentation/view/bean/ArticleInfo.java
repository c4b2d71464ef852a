/*
 * Serializable holder for an article id and a cover image link, both strings.
 */
package com.pelroria.android.ynmf.presentation.view.bean;

import java.io.Serializable;

/**
 * 文件名：ArticleInfo.java
 * 功    能：
 */

public class ArticleInfo implements Serializable {

    public String article_id;
    public String image_cover;//图片链接
}
