// Stand-in for the ad library's AdShowBean (com.lz.lzadutis), not the real library.
package com.lz.lzadutis.bean;

/**
 * An ad was shown.
 */
public class AdShowBean {
    private String scene;

    public AdShowBean(String scene) {
        this.scene = scene;
    }

    public String getScene() {
        return scene;
    }
}
