/*
 * Serializable banner entry pairing a background image with a jump URL. Both are set by the only
 * constructor, so there is no no-argument constructor.
 */
package com.pelroria.android.ynmf.presentation.view.bean;

import java.io.Serializable;

public class BannerData implements Serializable {
    /**
     * A fixed serialVersionUID keeps banners serialized earlier readable after compatible changes
     * to the class.
     */
    private static final long serialVersionUID = -7934708525969646830L;
    /**
     * The fields are public as well as having getters and setters, so both paths read and write
     * the same values.
     */
    public String imageBg;
    public String jumpUrl;

    public String getImageBg() {
        return imageBg;
    }

    public void setImageBg(String imageBg) {
        this.imageBg = imageBg;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public BannerData(String imageBg, String jumpUrl) {
        this.imageBg = imageBg;
        this.jumpUrl = jumpUrl;
    }
}
