/*
 * Shared base for every page. Each page is listed with AppManager from onCreate until onDestroy,
 * which is how AppManager.currentActivity finds the page on top. Every view wired to
 * mClickListener sends its clicks to the subclass's onPageViewClick.
 */
package com.lz.localgameswgwsmwd.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.lz.localgameswgwsmwd.interfac.CustClickListener;
import com.lz.localgameswgwsmwd.utils.AppManager;
import com.lz.localgameswgwsmwd.utils.ShakeUtils.AntiShake;

/**
 * Base of every page: registers with AppManager while alive and hands view clicks to
 * onPageViewClick.
 */
public abstract class BaseActivity extends Activity {

    protected Gson mGson = new Gson();
    /**
     * Subclasses call mAntiShake.check(v) first in onPageViewClick and return when it is true.
     */
    protected AntiShake mAntiShake = new AntiShake();
    protected CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the page here keeps AppManager from returning a destroyed page as the current
        // or newest one.
        AppManager.getInstance().removeActivity(this);
    }

    protected abstract void onPageViewClick(View v);
}
