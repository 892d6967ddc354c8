/*
 * DialogUtil.showZhuxiaoDialog passes exactly one Integer through the varargs.
 */
package com.lz.localgameswgwsmwd.interfac;

/**
 * 弹窗按钮点击回调，objects[0] 为按钮序号（Integer）
 */
public interface IOnBtnClick {
    void onClick(Object... objects);
}
