/*
 * Process-wide singleton over the app_cache preferences file. It offers plain string access plus
 * two boolean flags, and each flag reads false until it has been written. Writes use apply, so
 * readers in this process see the new value at once while the disk write happens in the
 * background.
 */
package com.lz.localgameswgwsmwd.utils.CacheUtis;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide cache in one SharedPreferences file: config strings, the WeChat login flag and the VIP
 * flag.
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "app_cache";
    private static final String KEY_IS_WX_LOGIN = "is_wx_login";
    private static final String KEY_IS_VIP = "is_vip";

    private static SharedPreferencesUtil instance;
    private SharedPreferences mPreferences;

    private SharedPreferencesUtil(Context context) {
        // Keeping only the application context means the cache never holds on to the page that
        // first asked for it.
        mPreferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads asking at the same time cannot each create an instance.
     */
    public static synchronized SharedPreferencesUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesUtil(context);
        }
        return instance;
    }

    public String getString(String key, String def) {
        return mPreferences.getString(key, def);
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    //是否已微信登录
    public boolean getIsWxLogin() {
        return mPreferences.getBoolean(KEY_IS_WX_LOGIN, false);
    }

    public void setIsWxLogin(boolean isWxLogin) {
        mPreferences.edit().putBoolean(KEY_IS_WX_LOGIN, isWxLogin).apply();
    }

    //是否VIP（服务端最后一次告知的状态）
    public boolean getIsVip() {
        // AccountManager.clearData resets this flag to false on write-off, and CzVipActivity sets
        // it to true after a paid order.
        return mPreferences.getBoolean(KEY_IS_VIP, false);
    }

    public void setIsVip(boolean isVip) {
        mPreferences.edit().putBoolean(KEY_IS_VIP, isVip).apply();
    }
}
