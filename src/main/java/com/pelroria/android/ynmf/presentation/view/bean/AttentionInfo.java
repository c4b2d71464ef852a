/*
 * Serializable record with public fields for a followed tag or user profile: ids, names, avatar,
 * counts and display strings. The counts are mixed: daren_num and star_num are ints, while the
 * attention and fan counts are strings.
 */
package com.pelroria.android.ynmf.presentation.view.bean;

import java.io.Serializable;

/**
 * 文件名：AttentionInfo.java
 * 功    能：tag关注
 */

public class AttentionInfo implements Serializable {

    /**
     * isStart and isStartTop are plain flags with no logic here, and they default to false.
     */
    public boolean isStart;
    public boolean isStartTop;

    //标签id
    public String tag_id;

    //用户id
    public String user_base_id;

    //标签名称
    public String tag_name;

    //头像url
    public String icon;

    //昵称
    public String nickname;

    //电话
    public String mobile;

    //达人数
    public int daren_num;

    //关注数
    public String req_attention;

    //明星数
    public int star_num;

    //粉丝数
    public String req_fans;
    public String bg_img;

    public String req_growup_val;
    public String req_call;
    public String badge_get;
    public String bg_path;
    public String attention_eachother;
    public String action_attention_id;//关注id
    public String title;
    public String tag_category_id;



}
