// Stand-in for the ad library's AdSuccessBean (com.lz.lzadutis), not the real library.
package com.lz.lzadutis.bean;

/**
 * A rewarded ad was watched.
 */
public class AdSuccessBean {
    private String scene;

    public AdSuccessBean(String scene) {
        this.scene = scene;
    }

    public String getScene() {
        return scene;
    }
}
