/*
 * Single-method callback that reports success and carries no result value.
 */
package com.lz.localgameswgwsmwd.interfac;

/**
 * 操作成功回调
 */
public interface IOnSuccess {
    void success();
}
