/*
 * Serializable pagination block. The commented sample shows the keys a response carries, such as
 * total, pageCurrent, pageSize and the button flags.
 */
package com.pelroria.android.ynmf.presentation.view.bean;

import java.io.Serializable;

/**
 * 文件名：DivPageInfo.java
 * 功    能：
 */

public class DivPageInfo implements Serializable {
//    "total": 10,
//            "pageCurrent": 1,
//            "pageSize": 10,
//            "pageTotal": 1,
//            "groupCurrent": 1,
//            "prePage": 0,
//            "nextPage": 0,
//            "groupTotal": 1,
//            "offset": 0,
//            "length": "10",
//            "end": 0,
//            "leftBtnShow": "no",
//            "blockBtnLeft": 0,
//            "rightBtnShow": "no",
//            "blockBtnRight": 0
    
    public int total;
    /**
     * The types differ from the sample. pageSize is a String although the sample gives 10 as a
     * number, while total, pageTotal and pageCurrent are ints. Flags such as leftBtnShow hold text
     * like "no".
     */
    public String pageSize;
    public int pageTotal;
    public String groupCurrent;
    public String prePage;
    public String nextPage;
    public String groupTotal;
    public String offset;
    public String length;
    public String end;
    public String leftBtnShow;
    public String blockBtnLeft;
    public String rightBtnShow;
    public String blockBtnRight;
    public int pageCurrent;

    /**
     * Only total has an accessor; every other field is reached through its public field.
     */
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
