/*
 * Serializable wallet summary of balance, yesterday's earnings and total earnings, held as strings
 * though the sample shows numbers.
 */
package com.pelroria.android.ynmf.presentation.view.bean;

import java.io.Serializable;

public class MyWalletInfo implements Serializable {

    public String remain;
    public String yesterday;
    public String history;

    //    “remain”: 0.000, //钱包余额
//            “yesterday”: 0.000, //昨天收益
//            “history”: 0.352 //历史总收益
}
