/*
 * Serializable record of share text, inviter ids, a QR code field and a list of fans.
 */
package com.pelroria.android.ynmf.presentation.view.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 文件名：CommandInfo.java
 * 功    能：
 */

public class CommandInfo  implements Serializable {
 


    //复制连接
    public String share_content;

    public String share_title;
    public String fanstotal;

    public int reg_invite_id;

    public int user_base_id;
    //二维码
    public String two_dimension_code;

    public List<Fanslist> list;

    /**
     * Fanslist is a non-static inner class, so each instance holds a reference to its enclosing
     * CommandInfo.
     */
    public class Fanslist implements Serializable
    {
        public String icon;
        public String nickname;
        public String user_base_id;
    }
}
