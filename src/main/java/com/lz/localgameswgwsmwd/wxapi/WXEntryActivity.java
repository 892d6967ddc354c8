/*
 * Receives the WeChat SDK's result after a login request and sends the granted code to the account
 * service. handleIntent routes the incoming intent to onReq or onResp. A successful auth response
 * leads to wxLogin, whose answer is saved through AccountManager and passed to the running
 * IndexActivity, found through AppManager.
 */
package com.lz.localgameswgwsmwd.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lz.localgameswgwsmwd.activity.Index.IndexActivity;
import com.lz.localgameswgwsmwd.bean.UserAccountBean;
import com.lz.localgameswgwsmwd.utils.AccountManager;
import com.lz.localgameswgwsmwd.utils.AppManager;
import com.lz.localgameswgwsmwd.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameswgwsmwd.utils.HTTPUtils.HttpUtil;
import com.lz.localgameswgwsmwd.utils.RequestFailStausUtil;
import com.lz.localgameswgwsmwd.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

/**
 * 微信回调页：授权成功后用 code 登录，结果交给首页保存的监听
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI mIWXAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIWXAPI = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        // When the SDK does not recognise the intent there is nothing to handle, so the page
        // closes.
        if (!mIWXAPI.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent rather than the one that
        // created the activity.
        setIntent(intent);
        mIWXAPI.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Cancelled, denied or non-auth responses close the page without contacting the server.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            wxLogin(((SendAuth.Resp) baseResp).code);
        } else {
            finish();
        }
    }

    //用授权 code 登录
    private void wxLogin(String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "wxLogin");
        params.put("code", code);
        // The empty tag means HttpUtil sets no request tag; both callbacks run on the main thread.
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//webservice/account/account.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (!TextUtils.isEmpty(result)) {
                    UserAccountBean accountBean = new Gson().fromJson(result, UserAccountBean.class);
                    // Status 0 marks success; any other status shows the server's msg as a toast.
                    if (accountBean.getStatus() == 0) {
                        AccountManager.getInstance(WXEntryActivity.this).setUserAccount(accountBean);
                        SharedPreferencesUtil.getInstance(WXEntryActivity.this).setIsWxLogin(true);
                        Activity activity = AppManager.getInstance().getActivity(IndexActivity.class);
                        // If the home page is not running, the account is still saved and only the
                        // notification is skipped.
                        if (activity != null) {
                            ((IndexActivity) activity).onWxLoginResult(accountBean);
                        }
                    } else {
                        RequestFailStausUtil.handlerRequestErrorStatus(WXEntryActivity.this, result);
                    }
                }
                finish();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                ToastUtils.showShortToast("请检查当前网络!");
                finish();
            }
        });
    }
}
