// Stand-in for the toast library's ToastUtils (com.hjq.toast), not the real library.
package com.hjq.toast;

import android.app.Application;
import android.widget.Toast;

import com.hjq.toast.style.BlackToastStyle;

/**
 * Shows short Android toasts; does nothing until init is called.
 */
public class ToastUtils {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    // the stand-in always draws the system toast, whatever the style
    public static void setStyle(BlackToastStyle style) {
    }

    public static void show(CharSequence text) {
        if (sApplication == null || text == null) {
            return;
        }
        Toast.makeText(sApplication, text, Toast.LENGTH_SHORT).show();
    }
}
