/*
 * Process-wide entry point that sets up the toast helper once, before any page can show a toast.
 */
package com.lz.localgameswgwsmwd;

import android.app.Application;

import com.lz.localgameswgwsmwd.utils.ToastUtils;

/**
 * 应用入口
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化吐司
        ToastUtils.init(this);
    }
}
