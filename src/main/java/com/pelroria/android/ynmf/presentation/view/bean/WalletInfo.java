/*
 * Serializable wallet entry with a creation time, formatted amount and reason, all strings.
 */
package com.pelroria.android.ynmf.presentation.view.bean;

import java.io.Serializable;

public class WalletInfo implements Serializable {
    public String createtime;
    public String fmt_amount;
    public String reason;
}
