// Stand-in for adDialog (com.uuch.adlibrary): written from the app's calls.
package com.uuch.adlibrary.bean;

/**
 * One ad: the address of its image.
 */
public class AdInfo {

    private String activityImg;

    public String getActivityImg() {
        return activityImg;
    }

    public void setActivityImg(String activityImg) {
        this.activityImg = activityImg;
    }
}
