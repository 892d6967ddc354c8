package com.lz.localgameswgwsmwd.utils;

import android.content.Context;

import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

/**
 * Plays rewarded ads through the ad library.
 */
public class AdManager {
    private static AdManager instance;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * scene names the placement, e.g. "unlock_dw"; the result comes back through status.
     */
    public void playJlAd(Context context, String scene, AdPlayUtil.AdPlayStatus status) {
        new AdPlayUtil(context).playJlAd(scene, status);
    }
}
