/*
 * Holds the fixed strings the app shares: full request addresses for login, signup, SMS code
 * sending and checking, password recovery, messages, wallet, search and user info, plus plain keys
 * such as search_history, web_url and the user-detail keys used to name values passed around or
 * stored. All fields are public static final, so callers read them directly and nothing is ever
 * instantiated.
 */
package com.pelroria.android.ynmf.presentation.view.global;

/**
 * 请求链接地址
 */
public class Constant {
    public static final String LOGIN_URL = "https://api.service.example/?r=user/register_login/login";
    public static final String CODE_URL = "https://api.service.example/?r=common/service/sendsms";
    public static final String CODE_USER_URL = "https://api.service.example/?r=user/register_login/signup";
    /**
     * CODE_FORGET_URL and FORGET_PASS_CODE hold the identical string, so editing only one of them
     * makes the two point to different addresses.
     */
    public static final String CODE_FORGET_URL = "https://api.service.example/?r=user/register_login/lostpasswd";
    public static final String CHECKOUT_CODE_URL = "https://api.service.example/?r=common/service/chksmscode";
    public static final String WEB_GRED_URL = "https://api.service.example/?r=m/user/grouplist";
    public static final String FORGET_PASS_CODE = "https://api.service.example/?r=user/register_login/lostpasswd";
    public static final String SEARCH_HISTORY = "search_history";
    public static final String SEARCH_CONTENT = "search_content";
    public static final String CODE_SEND_URL = "https://api.service.example/?r=user/message/msg_normal";
    public static final String CODE_ATTENTION_URL = "https://api.service.example/?r=user/message/msg_top2";
    public static final String CODE_MY_WALLET_URL = "https://api.service.example/?r=user/wallet/get_wallet_info";
    public static final String CODE_SEARCH_URL = "https://api.service.example/?r=settings/search/searcharticle";
    public static final String CODE_ME_URL = "https://api.service.example/?r=user/user_base/getuser";
    public static final String WEB_URL = "web_url";
    public static final String USER_DETAIL_FROM = "user_detail_from";
    public static final String USER_DETAIL_MASTER = "user_detail_master";
    public static final String QQZONE_USERID = "qqzone_userid";
    public static final String QQZONE_TOKEN = "qqzone_token";

}
