/*
 * Account page that opens the write-off page for a result and finishes itself when that page
 * reports success.
 */
package com.lz.localgameswgwsmwd.activity.Mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lz.localgameswgwsmwd.R;
import com.lz.localgameswgwsmwd.activity.BaseActivity;
import com.lz.localgameswgwsmwd.utils.StatusBarUtil.StatusBarUtils;

/**
 * 账号信息：进入注销账号，注销后关闭
 */
public class AccountActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        StatusBarUtils.setStatusBarFontColor(this, true);
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        findViewById(R.id.ll_zhuxiao).setOnClickListener(mClickListener);
    }

    @Override
    protected void onPageViewClick(View v) {
        if (mAntiShake.check(v)) {
            return;
        }
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.ll_zhuxiao) {
            // Request code 0 is the value onActivityResult checks for.
            startActivityForResult(new Intent(this, ZhuXiaoActivity.class), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //注销成功，回到我的页面（onResume 显示未登录）
        if (requestCode == 0 && resultCode == RESULT_OK && data != null
                && data.getBooleanExtra("zhuxiao_status", false)) {
            // Only an OK result whose intent carries zhuxiao_status true closes this page. A
            // cancel, a missing intent or a false flag leaves it open.
            finish();
        }
    }
}
