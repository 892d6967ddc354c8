package com.lz.localgameswgwsmwd.utils;

import android.app.Activity;
import android.content.Intent;

import com.lz.localgameswgwsmwd.activity.Vip.CzVipActivity;
import com.lz.localgameswgwsmwd.interfac.IOnPaySuccess;

/**
 * Opens the VIP page and keeps the callback to run once the purchase is paid.
 */
public class CzVipManager {
    private static CzVipManager instance;
    private IOnPaySuccess mIOnPaySuccess;

    public static CzVipManager getInstance() {
        if (instance == null) {
            instance = new CzVipManager();
        }
        return instance;
    }

    public void openCzVipPage(IOnPaySuccess iOnPaySuccess) {
        mIOnPaySuccess = iOnPaySuccess;
        Activity activity = AppManager.getInstance().currentActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, CzVipActivity.class));
        }
    }

    /**
     * Hands the waiting callback to the VIP page that opens, so a later page never runs it again.
     */
    public IOnPaySuccess takePaySuccess() {
        IOnPaySuccess iOnPaySuccess = mIOnPaySuccess;
        mIOnPaySuccess = null;
        return iOnPaySuccess;
    }
}
