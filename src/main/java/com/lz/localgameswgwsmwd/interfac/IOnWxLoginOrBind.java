/*
 * Registered on IndexActivity; its onWxLoginResult calls this with the login answer.
 */
package com.lz.localgameswgwsmwd.interfac;

import com.lz.localgameswgwsmwd.bean.UserAccountBean;

/**
 * 微信登录或绑定的结果回调
 */
public interface IOnWxLoginOrBind {
    void onBindOrLoginResult(UserAccountBean accountBean);
}
