package com.pelroria.android.ynmf.presentation.view.bean;

import java.io.Serializable;

public class PasManageInfo implements Serializable {

    public String user_base_id;
    public String password;
    /**
     * types is text. The sample comment reads it as a 0 or 1 flag.
     */
    public String types;
    public String pay_passwd;

//    “user_base_id”: “1465”, //用户标识
//            “password”: “...”, //登录密码
//            “types”: “5”, //是否需要返回以上支付密码信息 数字0 否 1 是
//            “pay_passwd”: “...” //支付密码
}
