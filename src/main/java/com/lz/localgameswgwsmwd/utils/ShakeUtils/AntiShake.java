package com.lz.localgameswgwsmwd.utils.ShakeUtils;

import android.os.SystemClock;
import android.view.View;

import java.util.WeakHashMap;

/**
 * 防抖：per view, a second click on the same view within 500 ms is flagged. Clicks on other views
 * are never blocked.
 */
public class AntiShake {
    private static final long MIN_CLICK_INTERVAL = 500;

    //每个 view 上次被接受的点击时间
    private WeakHashMap<View, Long> mLastClickTimes = new WeakHashMap<>();

    /**
     * Returns true when the click should be dropped.
     */
    public boolean check(View view) {
        if (view == null) {
            return false;
        }
        long now = SystemClock.elapsedRealtime();
        Long last = mLastClickTimes.get(view);
        if (last != null && now - last < MIN_CLICK_INTERVAL) {
            return true;
        }
        mLastClickTimes.put(view, now);
        return false;
    }
}
