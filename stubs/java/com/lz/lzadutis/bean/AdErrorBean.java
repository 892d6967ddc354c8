// Stand-in for the ad library's AdErrorBean (com.lz.lzadutis), not the real library.
package com.lz.lzadutis.bean;

/**
 * An ad failed to play.
 */
public class AdErrorBean {
    private String scene;
    private String msg;

    public AdErrorBean(String scene, String msg) {
        this.scene = scene;
        this.msg = msg;
    }

    public String getScene() {
        return scene;
    }

    public String getMsg() {
        return msg;
    }
}
