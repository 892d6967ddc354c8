/*
 * VIP reply parsed by Gson. isvip and expire_date are strings, so the VIP test compares text with
 * "1".
 */
package com.lz.localgameswgwsmwd.bean;

/**
 * VIP信息：isvip 为 "1" 时是 VIP
 */
public class VipInfoBean {
    private int status;
    private String isvip;
    private String expire_date;

    public int getStatus() {
        return status;
    }

    public String getIsvip() {
        return isvip;
    }

    public String getExpire_date() {
        return expire_date;
    }
}
