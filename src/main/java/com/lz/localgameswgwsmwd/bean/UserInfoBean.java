/*
 * Profile reply parsed by Gson. headurl and nickname must be URL-decoded before they are displayed
 * or loaded.
 */
package com.lz.localgameswgwsmwd.bean;

/**
 * 用户信息：头像地址与昵称（都经过 URL 编码）
 */
public class UserInfoBean {
    private int status;
    private String headurl;
    private String nickname;

    public int getStatus() {
        return status;
    }

    public String getHeadurl() {
        return headurl;
    }

    public String getNickname() {
        return nickname;
    }
}
