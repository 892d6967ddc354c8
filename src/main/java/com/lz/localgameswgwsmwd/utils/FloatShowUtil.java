package com.lz.localgameswgwsmwd.utils;

import android.view.View;
import android.view.ViewGroup;

public class FloatShowUtil {

    /**
     * Empties the host, adds the float filling it and shows the host.
     */
    public static void ShowFC(ViewGroup host, View floatView) {
        host.removeAllViews();
        host.addView(floatView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        host.setVisibility(View.VISIBLE);
    }
}
