package com.lz.localgameswgwsmwd.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lz.localgameswgwsmwd.bean.UserAccountBean;
import com.lz.localgameswgwsmwd.utils.CacheUtis.SharedPreferencesUtil;

/**
 * Account data (login id, stamina counters and such) kept in its own SharedPreferences file, so a
 * write-off can clear it in one go.
 */
public class AccountManager {
    private static final String FILE_NAME = "account";

    private static AccountManager instance;
    private Context mContext;
    private SharedPreferences mPreferences;

    private AccountManager(Context context) {
        mContext = context.getApplicationContext();
        mPreferences = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager(context);
        }
        return instance;
    }

    /**
     * The VIP flag last stored from the server's answer.
     */
    public boolean canUseVip() {
        return SharedPreferencesUtil.getInstance(mContext).getIsVip();
    }

    //保存登录账号 id
    public void setUserAccount(UserAccountBean accountBean) {
        if (accountBean == null) {
            return;
        }
        mPreferences.edit()
                .putString("openid", accountBean.getOpenid())
                .putString("userid", accountBean.getUserid())
                .apply();
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int def) {
        return mPreferences.getInt(key, def);
    }

    public void putLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long def) {
        return mPreferences.getLong(key, def);
    }

    /**
     * Clears all account data and marks the user as logged out and not VIP.
     */
    public void clearData() {
        mPreferences.edit().clear().apply();
        SharedPreferencesUtil.getInstance(mContext).setIsWxLogin(false);
        SharedPreferencesUtil.getInstance(mContext).setIsVip(false);
    }
}
