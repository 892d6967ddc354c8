/*
 * CzVipActivity runs this after a paid order, once the VIP flag is stored.
 */
package com.lz.localgameswgwsmwd.interfac;

/**
 * VIP支付成功回调
 */
public interface IOnPaySuccess {
    void onSuccess();
}
