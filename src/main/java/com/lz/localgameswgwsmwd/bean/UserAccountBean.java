/*
 * Login answer forwarded by IndexActivity.onWxLoginResult; AccountManager.setUserAccount stores
 * its openid and userid.
 */
package com.lz.localgameswgwsmwd.bean;

/**
 * 登录结果：状态与账号 id
 */
public class UserAccountBean {
    private int status;
    private String openid;
    private String userid;

    public int getStatus() {
        return status;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUserid() {
        return userid;
    }
}
