/*
 * Home page built from a grid of category tiles. onCreate collects the tiles and asks the server
 * once for the app config. The answer's share text is kept on the page, and the lock and stamina
 * lists go to their managers. Tile lock state is refreshed on every resume and again after the
 * config arrives. The page also holds a WeChat login listener, which a login flow registers and
 * onWxLoginResult later calls.
 */
package com.lz.localgameswgwsmwd.activity.Index;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.lz.localgameswgwsmwd.R;
import com.lz.localgameswgwsmwd.activity.BaseActivity;
import com.lz.localgameswgwsmwd.activity.Mine.MineActivity;
import com.lz.localgameswgwsmwd.bean.LockPointBean;
import com.lz.localgameswgwsmwd.bean.TiliBean;
import com.lz.localgameswgwsmwd.bean.UserAccountBean;
import com.lz.localgameswgwsmwd.interfac.IOnWxLoginOrBind;
import com.lz.localgameswgwsmwd.utils.HTTPUtils.HttpUtil;
import com.lz.localgameswgwsmwd.utils.JsonUtil;
import com.lz.localgameswgwsmwd.utils.LockPointsManager;
import com.lz.localgameswgwsmwd.utils.RequestFailStausUtil;
import com.lz.localgameswgwsmwd.utils.ScreenUtils;
import com.lz.localgameswgwsmwd.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgameswgwsmwd.utils.TiliManager;
import com.lz.localgameswgwsmwd.utils.ViewUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页：八个分类，我的入口，解锁弹窗的容器 fl_float2
 */
public class IndexActivity extends BaseActivity {

    /**
     * Filled in onCreate from gl_tiles, filtered by IndexFlView class; refreshLockStatus casts
     * every entry to IndexFlView.
     */
    private List<View> mListTiles;
    //分享文案（URL编码）
    private String mStringShareInfo = "";
    /**
     * Registered by the page that starts a WeChat login; stays null until then, and results
     * arriving while it is null are dropped.
     */
    private IOnWxLoginOrBind iOnWxLoginOrBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);

        // Must be filled before onResume, because refreshLockStatus iterates this list.
        mListTiles = ViewUtil.getAllChildren((ViewGroup) findViewById(R.id.gl_tiles), IndexFlView.class);
        findViewById(R.id.iv_mine).setOnClickListener(mClickListener);

        // Fetched only on creation, not on resume, so returning to this page does not reload the
        // config.
        getAppConfig();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this page, so changes made on other pages show up without a new
        // config request.
        refreshLockStatus();
    }

    private void refreshLockStatus() {
        for (View view : mListTiles) {
            ((IndexFlView) view).refreshLockStatus();
        }
    }

    /**
     * 获取配置：分享文案、各分类的解锁方式、体力
     */
    private void getAppConfig() {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getAppConfig");
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//miniapp/swgwsm/swgwsm.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(result);
                // A missing status defaults to -1 here, so only an explicit 0 counts as success;
                // any other value goes to the shared error handler.
                if (JsonUtil.getIntInJson(jsonObject, "status", -1) == 0) {
                    mStringShareInfo = JsonUtil.getStringInJson(jsonObject, "shareinfo", "");
                    JSONArray lockpoints = JsonUtil.getJSONArrayInJson(jsonObject, "lockpoints");
                    // A missing array leaves the manager's earlier list in place instead of
                    // clearing it.
                    if (lockpoints != null) {
                        // The TypeToken carries the element type that a plain List.class would
                        // lose, so Gson builds LockPointBean objects.
                        List<LockPointBean> list = mGson.fromJson(lockpoints.toString(), new TypeToken<List<LockPointBean>>() {}.getType());
                        LockPointsManager.getInstance(IndexActivity.this).setmListLockPoints(list);
                    }
                    JSONArray tili = JsonUtil.getJSONArrayInJson(jsonObject, "tili");
                    if (tili != null) {
                        List<TiliBean> list = mGson.fromJson(tili.toString(), new TypeToken<List<TiliBean>>() {}.getType());
                        TiliManager.getInstance(getApplicationContext()).setmListTiliBeans(list);
                    }
                    // Runs again after the new lists are stored, because the refresh done in
                    // onResume ran before this answer came in.
                    refreshLockStatus();
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(IndexActivity.this, result);
                }
            }

            // A network failure leaves the share text empty and both managers unchanged.
            @Override
            public void requestFailure(Request request, IOException e) {
            }
        });
    }

    /**
     * Returns the server's shareinfo text, or "" until a config request succeeds.
     */
    public String getmStringShareInfo() {
        return mStringShareInfo;
    }

    public void setiOnWxLoginOrBind(IOnWxLoginOrBind iOnWxLoginOrBind) {
        this.iOnWxLoginOrBind = iOnWxLoginOrBind;
    }

    /**
     * 微信登录结果，交给登录发起页
     */
    public void onWxLoginResult(UserAccountBean accountBean) {
        if (iOnWxLoginOrBind != null) {
            iOnWxLoginOrBind.onBindOrLoginResult(accountBean);
        }
    }

    @Override
    protected void onPageViewClick(View v) {
        // Clicks that AntiShake flags run nothing.
        if (mAntiShake.check(v)) {
            return;
        }
        if (v.getId() == R.id.iv_mine) {
            startActivity(new Intent(this, MineActivity.class));
        }
    }
}
