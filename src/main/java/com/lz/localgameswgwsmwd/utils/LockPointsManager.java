/*
 * Decides whether a scene may be entered and walks the user through unlocking it. Lock types come
 * either from a list saved in shared preferences and restored in the constructor, or from the
 * caller. The unlocked state is read from an account flag named "unlocked_" plus the key, or from
 * VIP status for type 2. unlockScene checks that state and then shows an unlock float, plays an ad
 * or opens the VIP page. unlockSuccess then records ad unlocks, and goOn spends stamina before
 * calling the caller back with the lock type.
 */
package com.lz.localgameswgwsmwd.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lz.localgameswgwsmwd.activity.Index.NoTiliFloatView;
import com.lz.localgameswgwsmwd.activity.Index.UnlockFloatView;
import com.lz.localgameswgwsmwd.bean.LockPointBean;
import com.lz.localgameswgwsmwd.interfac.IOnPaySuccess;
import com.lz.localgameswgwsmwd.interfac.IOnSuccess;
import com.lz.localgameswgwsmwd.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

import java.util.List;

/**
 * Lock points: locktype 0 is open, 1 opens by a rewarded ad (kept once watched), 2 by VIP. The
 * home tiles' lock types come from the app config; list rows carry their own.
 */
public class LockPointsManager {
    /**
     * Single instance: the first Context passed fixes it, and later ones are ignored.
     */
    private static LockPointsManager instance;
    private Context context;
    private List<LockPointBean> mListLockPoints;
    private Gson mGson = new Gson();

    public interface IUnlockSuccess {
        void onSuccess(int lockType);
    }

    private LockPointsManager(Context context) {
        // The application context is kept so that the singleton does not hold an activity.
        this.context = context.getApplicationContext();
        String str = SharedPreferencesUtil.getInstance(context).getString("mListLockPoints", "");
        if (!TextUtils.isEmpty(str)) {
            // When nothing was saved the list stays null, which checkUnLockStatus reads as every
            // scene being open.
            mListLockPoints = mGson.fromJson(str, new TypeToken<List<LockPointBean>>() {}.getType());
        }
    }

    public static LockPointsManager getInstance(Context context) {
        if (instance == null) {
            instance = new LockPointsManager(context);
        }
        return instance;
    }

    /**
     * Replaces the config's lock points and saves them.
     */
    public void setmListLockPoints(List<LockPointBean> listLockPoints) {
        this.mListLockPoints = listLockPoints;
        SharedPreferencesUtil.getInstance(context).putString("mListLockPoints", mGson.toJson(listLockPoints));
    }

    /**
     * A scene the config does not list is open.
     */
    public LockPointBean checkUnLockStatus(String scene) {
        int lockType = 0;
        if (mListLockPoints != null) {
            // The first entry whose scene matches wins; later duplicates are ignored.
            for (LockPointBean lockPointBean : mListLockPoints) {
                if (lockPointBean.getScene() != null && lockPointBean.getScene().equals(scene)) {
                    lockType = lockPointBean.getLocktype();
                    break;
                }
            }
        }
        return checkUnLockStatus(scene, lockType);
    }

    public LockPointBean checkUnLockStatus(String key, int lockType) {
        // The stored flag counts for any lock type, so a scene once opened by an ad stays open
        // even if the config later moves it to type 2.
        boolean unlock = AccountManager.getInstance(context).getInt("unlocked_" + key, 0) == 1;
        if (lockType == 2 && AccountManager.getInstance(context).canUseVip()) {
            unlock = true;
        }
        // A new bean is built on each call, so changing it does not touch the saved list.
        LockPointBean lockPointBean = new LockPointBean();
        lockPointBean.setScene(key);
        lockPointBean.setLocktype(lockType);
        lockPointBean.setUnlock(unlock);
        return lockPointBean;
    }

    public void unlockScene(String scene, String tiliScene, FrameLayout flFloat, IUnlockSuccess iUnlockSuccess) {
        unlockScene(scene, tiliScene, flFloat, checkUnLockStatus(scene).getLocktype(), iUnlockSuccess);
    }

    /**
     * Open or unlocked goes on at once. Locked shows the unlock float in flFloat; with no float
     * host, type 1 plays the ad at once and type 2 opens the VIP page.
     */
    public void unlockScene(final String key, final String tiliScene, final FrameLayout flFloat, final int lockType, final IUnlockSuccess iUnlockSuccess) {
        // Example: key "x" with type 1 and no flag goes to the float; after one ad the flag is 1,
        // and the next call goes straight to goOn.
        if ((lockType != 1 && lockType != 2) || checkUnLockStatus(key, lockType).isUnlock()) {
            goOn(tiliScene, flFloat, lockType, iUnlockSuccess);
            return;
        }
        if (flFloat != null) {
            UnlockFloatView unlockFloatView = new UnlockFloatView(flFloat.getContext(),
                    lockType == 1 ? UnlockFloatView.UnlockFloatType.AD_VIP : UnlockFloatView.UnlockFloatType.VIP);
            unlockFloatView.setUnlockScene(key);
            unlockFloatView.setUnlockSuccess(new IOnSuccess() {
                @Override
                public void success() {
                    unlockSuccess(key, tiliScene, flFloat, lockType, iUnlockSuccess);
                }
            });
            FloatShowUtil.ShowFC(flFloat, unlockFloatView);
        } else if (lockType == 1) {
            // The ad placement name is "unlock_" plus the key. A failed or unshown ad does
            // nothing, so iUnlockSuccess is not called.
            AdManager.getInstance().playJlAd(context, "unlock_" + key, new AdPlayUtil.AdPlayStatus() {
                @Override
                public void playSuccess(AdSuccessBean adSuccessBean) {
                    unlockSuccess(key, tiliScene, null, lockType, iUnlockSuccess);
                }

                @Override
                public void playFailed(AdErrorBean adErrorBean) {

                }

                @Override
                public void playShow(AdShowBean adShowBean) {

                }
            });
        } else {
            CzVipManager.getInstance().openCzVipPage(new IOnPaySuccess() {
                @Override
                public void onSuccess() {
                    unlockSuccess(key, tiliScene, null, lockType, iUnlockSuccess);
                }
            });
        }
    }

    //广告解锁记下来，vip解锁靠vip状态
    private void unlockSuccess(String key, String tiliScene, FrameLayout flFloat, int lockType, IUnlockSuccess iUnlockSuccess) {
        if (lockType == 1) {
            AccountManager.getInstance(context).putInt("unlocked_" + key, 1);
        }
        goOn(tiliScene, flFloat, lockType, iUnlockSuccess);
    }

    /**
     * Spends one stamina of tiliScene when it is given; with none left the no-stamina float is
     * shown in flFloat and its success goes on.
     */
    private void goOn(final String tiliScene, final FrameLayout flFloat, final int lockType, final IUnlockSuccess iUnlockSuccess) {
        // A null or empty tiliScene skips the stamina step entirely.
        if (!TextUtils.isEmpty(tiliScene)) {
            TiliManager tiliManager = TiliManager.getInstance(context);
            if (!tiliManager.hasTili(tiliScene)) {
                // With no float host the method returns without calling back, so to the caller
                // nothing happens.
                if (flFloat != null) {
                    NoTiliFloatView noTiliFloatView = new NoTiliFloatView(flFloat.getContext());
                    noTiliFloatView.setTiliScene(tiliScene);
                    noTiliFloatView.setAddSuccess(new IOnSuccess() {
                        @Override
                        public void success() {
                            // Re-entering goOn checks stamina again, so the float can reappear if
                            // adding gave none, and one point is cut only once it is available.
                            goOn(tiliScene, flFloat, lockType, iUnlockSuccess);
                        }
                    });
                    FloatShowUtil.ShowFC(flFloat, noTiliFloatView);
                }
                return;
            }
            // One stamina is spent before the caller is told to go on.
            tiliManager.cutTili(tiliScene);
        }
        if (iUnlockSuccess != null) {
            iUnlockSuccess.onSuccess(lockType);
        }
    }
}
