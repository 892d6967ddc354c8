/*
 * Wraps the com.hjq.toast library: init registers the application, and the short-toast methods set
 * the black style before every show.
 */
package com.lz.localgameswgwsmwd.utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.hjq.toast.style.BlackToastStyle;

public class ToastUtils {
    public static void init(Application application) {
        if (application == null) {
            return;
        }
        // 初始化吐司工具类
        com.hjq.toast.ToastUtils.init(application);
    }

    /**
     * The context is ignored. Null or empty text shows nothing.
     */
    public static void showShortToast(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        com.hjq.toast.ToastUtils.setStyle(new BlackToastStyle());
        com.hjq.toast.ToastUtils.show(text);
    }

    public static void showShortToast(String text) {
        showShortToast(null, text);
    }
}
