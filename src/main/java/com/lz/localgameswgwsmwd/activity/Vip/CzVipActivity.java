/*
 * VIP purchase page. On creation it takes the pay-success callback waiting in CzVipManager, which
 * clears it there. Buy posts createVipOrder. A status-0 reply stores the VIP flag, runs the
 * callback and closes the page. Other statuses go to the shared error handler, a network failure
 * shows a toast, and in both cases the page stays open.
 */
package com.lz.localgameswgwsmwd.activity.Vip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lz.localgameswgwsmwd.R;
import com.lz.localgameswgwsmwd.activity.BaseActivity;
import com.lz.localgameswgwsmwd.interfac.IOnPaySuccess;
import com.lz.localgameswgwsmwd.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameswgwsmwd.utils.CzVipManager;
import com.lz.localgameswgwsmwd.utils.HTTPUtils.HttpUtil;
import com.lz.localgameswgwsmwd.utils.JsonUtil;
import com.lz.localgameswgwsmwd.utils.RequestFailStausUtil;
import com.lz.localgameswgwsmwd.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgameswgwsmwd.utils.ToastUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 充值vip：只有服务器答复已支付（status 0）才成为vip
 */
public class CzVipActivity extends BaseActivity {

    //从解锁弹窗打开时，支付成功后的回调
    private IOnPaySuccess mIOnPaySuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_czvip);
        StatusBarUtils.setStatusBarFontColor(this, true);
        // Taken once, when the page is created, so this page instance owns the callback; the value
        // is null when nothing was waiting.
        mIOnPaySuccess = CzVipManager.getInstance().takePaySuccess();
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        findViewById(R.id.tv_buy).setOnClickListener(mClickListener);
    }

    //下单购买vip
    private void createVipOrder() {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "createVipOrder");
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//miniapp/com/vip/vip.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                if (JsonUtil.getIntInJson(new JSONObject(result), "status", -1) == 0) {
                    // The flag is stored before the callback runs, so code that reads
                    // AccountManager.canUseVip inside it already sees true.
                    SharedPreferencesUtil.getInstance(CzVipActivity.this).setIsVip(true);
                    if (mIOnPaySuccess != null) {
                        mIOnPaySuccess.onSuccess();
                    }
                    // Finishing only on success lets the user press buy again after an error or
                    // network failure.
                    finish();
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(CzVipActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                ToastUtils.showShortToast("请检查当前网络!");
            }
        });
    }

    @Override
    protected void onPageViewClick(View v) {
        // When AntiShake flags the tap, neither back nor buy runs, so one press starts at most one
        // order request.
        if (mAntiShake.check(v)) {
            return;
        }
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_buy) {
            createVipOrder();
        }
    }
}
