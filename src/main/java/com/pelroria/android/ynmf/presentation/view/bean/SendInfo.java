/*
 * Serializable pair of a user id and a server timestamp, both kept as strings.
 */
package com.pelroria.android.ynmf.presentation.view.bean;

import java.io.Serializable;

public class SendInfo implements Serializable {

    public String user_base_id;
    public String timestamp;

    //    “user_base_id”: “1465”, //用户标识
//            “timestamp”: “1513236352” //请求时的服务器时间戳
}
