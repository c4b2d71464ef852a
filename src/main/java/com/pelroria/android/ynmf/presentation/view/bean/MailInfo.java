/*
 * Serializable record of a types code, text, an exist flag and a user id, all strings.
 */
package com.pelroria.android.ynmf.presentation.view.bean;

import java.io.Serializable;

/**
 * 文件名：MailInfo.java
 * 功    能：
 */

public class MailInfo implements Serializable {
    
    public String types;
    public String text;
    public String exist;
    public String user_base_id;
}
