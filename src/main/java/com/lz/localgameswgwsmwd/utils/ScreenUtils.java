package com.lz.localgameswgwsmwd.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class ScreenUtils {

    /**
     * Immersive full screen: status and navigation bars hidden until swiped in.
     */
    public static void hideSystemUI(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * dp to px with the display density, rounded. Example: 10 dp at density 2.0 gives 20.
     */
    public static int getFitScreenSizeDp2Px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }
}
