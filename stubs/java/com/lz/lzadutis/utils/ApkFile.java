// Stand-in for the ad library's ApkFile (com.lz.lzadutis), not the real library.
package com.lz.lzadutis.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Installed-app checks.
 */
public class ApkFile {
    /**
     * True when the package is installed on this device.
     */
    public static boolean isAPKinstall(Context context, String pkg) {
        if (context == null || pkg == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
