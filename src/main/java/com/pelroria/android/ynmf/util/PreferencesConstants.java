/*
 * String keys shared across the app; WEB_URL is the extra key ActivityJumpUtils uses to hand a
 * page address to the web activities.
 */
package com.pelroria.android.ynmf.util;

public interface PreferencesConstants {
    public static final String ISFIRSTGUIDE = "isFirst";
    public static final String ISLOGIN = "islogin";
    public static final String USERID = "userId";
    public static final String TOKEN = "token";
    public static final String WEB_URL = "web_url";
    public static final String MOBILE="mobile";
    public static final String FIRSTLOGIN="firestLogin";
}
