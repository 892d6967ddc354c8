// Stand-in for the ad library's AdPlayUtil (com.lz.lzadutis), not the real library: a plain
// rewarded-ad stand-in that reports the ad shown, then watched.
package com.lz.lzadutis.utils.AdUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;

/**
 * Plays rewarded ads.
 */
public class AdPlayUtil {
    // context is not needed by the stand-in
    public AdPlayUtil(Context context) {
    }

    /**
     * Reports playShow, then playSuccess, both later on the main thread, never inside this call.
     * A null status is ignored.
     */
    public void playJlAd(final String scene, final AdPlayStatus status) {
        if (status == null) {
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                status.playShow(new AdShowBean(scene));
                // 广告看完
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        status.playSuccess(new AdSuccessBean(scene));
                    }
                });
            }
        });
    }

    public interface AdPlayStatus {
        void playSuccess(AdSuccessBean adSuccessBean);

        void playFailed(AdErrorBean adErrorBean);

        void playShow(AdShowBean adShowBean);
    }
}
