package com.lz.localgameswgwsmwd.utils.GlideUtils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtil {

    /**
     * Loads the picture cut to a circle. Skipped for a finishing or destroyed activity,
     * which Glide refuses.
     */
    public static void loadCircleBitmap(Context context, ImageView imageView, String url) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }
}
