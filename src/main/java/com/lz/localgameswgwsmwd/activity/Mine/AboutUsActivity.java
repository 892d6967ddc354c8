/*
 * About page that shows the app name and the installed version name, with a back button that
 * closes it.
 */
package com.lz.localgameswgwsmwd.activity.Mine;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lz.localgameswgwsmwd.R;
import com.lz.localgameswgwsmwd.activity.BaseActivity;
import com.lz.localgameswgwsmwd.utils.StatusBarUtil.StatusBarUtils;

/**
 * 关于我们：应用名和版本
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        StatusBarUtils.setStatusBarFontColor(this, true);
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        ((TextView) findViewById(R.id.tv_app_name)).setText(R.string.app_name);
        try {
            // The version comes from the package manager's info for this app's own package, so a
            // versionName of "1.2" shows as "版本 1.2".
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tv_version)).setText("版本 " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // On this failure only the stack trace is logged, and the version label keeps the text
            // from its layout.
            e.printStackTrace();
        }
    }

    @Override
    protected void onPageViewClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
