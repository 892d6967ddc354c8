/*
 * Shows the page named by the intent's "url" extra in a WebView, as ClickUtil opens it for
 * WebViewWithoutParams; the back button closes it.
 */
package com.lz.localgameswgwsmwd.activity.Mine;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.lz.localgameswgwsmwd.R;
import com.lz.localgameswgwsmwd.activity.BaseActivity;
import com.lz.localgameswgwsmwd.utils.StatusBarUtil.StatusBarUtils;

/**
 * 网页：显示 intent 的 url（用户协议、隐私政策）
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        StatusBarUtils.setStatusBarFontColor(this, true);
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        WebView webView = findViewById(R.id.webview);
        // The caller must put a "url" extra; ClickUtil copies it from the url field of the click
        // config.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onPageViewClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
