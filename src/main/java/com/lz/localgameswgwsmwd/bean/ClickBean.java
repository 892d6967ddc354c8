/*
 * Server-described click action handed to ClickUtil.click; method picks the target page, and
 * config is a JSON string read only for WebViewWithoutParams.
 */
package com.lz.localgameswgwsmwd.bean;

/**
 * 点击事件：method 为要执行的动作，config 为它的 JSON 参数
 */
public class ClickBean {
    private String method;
    private String config;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }
}
