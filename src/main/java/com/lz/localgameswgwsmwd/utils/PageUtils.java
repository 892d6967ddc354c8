package com.lz.localgameswgwsmwd.utils;

import android.app.Activity;
import android.content.Intent;

import com.lz.localgameswgwsmwd.activity.Index.IndexActivity;

public class PageUtils {

    /**
     * Goes back to the home page, closing the pages above it and the caller.
     */
    public static void selectPage(Activity activity, String page, String params) {
        Intent intent = new Intent(activity, IndexActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
