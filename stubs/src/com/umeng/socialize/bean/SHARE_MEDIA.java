// Stand-in for Umeng share (com.umeng.socialize): written from the app's calls.
package com.umeng.socialize.bean;

/**
 * Share platforms the app offers.
 */
public enum SHARE_MEDIA {
    /**
     * Umeng's enum lists many more platforms.
     */
    SINA, WEIXIN, QQ, WEIXIN_CIRCLE, QZONE
}
