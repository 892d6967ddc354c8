/*
 * Stamina config for one scene, parsed by Gson from the tili array of the getAppConfig reply and
 * stored in TiliManager. Every count arrives as a string and must be parsed before arithmetic.
 */
package com.lz.localgameswgwsmwd.bean;

/**
 * 体力配置，字段名与服务端一致
 */
public class TiliBean {
    private String scene;
    private String parent_scene;
    private String tl_num;//默认体力
    private String tl_num_zs;//赠送体力
    private String tl_reset_day;//几天后重置体力

    public String getScene() {
        return scene;
    }

    public String getParent_scene() {
        return parent_scene;
    }

    public String getTl_num() {
        return tl_num;
    }

    public String getTl_num_zs() {
        return tl_num_zs;
    }

    public String getTl_reset_day() {
        return tl_reset_day;
    }
}
