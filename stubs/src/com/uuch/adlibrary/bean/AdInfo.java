// Stand-in for adDialog (com.uuch.adlibrary), an ad service: a plain stand-in that takes the app's calls.
package com.uuch.adlibrary.bean;

public class AdInfo {

    /**
     * Drops the value, unlike adDialog's bean, which stores it.
     */
    public void setActivityImg(String activityImg) {
    }
}
