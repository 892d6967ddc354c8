/*
 * Covers the profile page and the account flows behind it. The tests check the logged-out state
 * and the agreement checkbox, user info and logout through a failed then a successful request, and
 * copying the share text the home screen fetched. They also cover account write-off through two
 * confirmation dialogs and result intents, and a login callback arriving through WXEntryActivity.
 * Login state is the wx-login flag in SharedPreferencesUtil, which tests set before opening
 * MineActivity.
 */
package com.lz.localgameswgwsmwd;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lz.localgameswgwsmwd.activity.Index.IndexActivity;
import com.lz.localgameswgwsmwd.activity.Mine.AccountActivity;
import com.lz.localgameswgwsmwd.activity.Mine.MineActivity;
import com.lz.localgameswgwsmwd.activity.Mine.ShareFloatView;
import com.lz.localgameswgwsmwd.activity.Mine.ZhuXiaoActivity;
import com.lz.localgameswgwsmwd.utils.AccountManager;
import com.lz.localgameswgwsmwd.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameswgwsmwd.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends AppTestBase {
    /**
     * Built with the test object, after the previous test's teardown has cleared the singleton, so
     * it is the same instance the activities of this test get.
     */
    private final SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(getApplication());
    private MineActivity a;

    private void mine() {
        a = Robolectric.buildActivity(MineActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // the app's anti-shake drops a second tap on a view within 500 ms
    private void tap(int id) {
        // Advancing the looper clock a full second first puts every tap outside that window.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(id).performClick();
    }

    @Test
    public void loggedOutNeedsAgreement() throws Exception {
        mine();
        assertTrue(shown(a.findViewById(R.id.tv_login)));
        assertFalse(shown(a.findViewById(R.id.tv_logout)));
        assertEquals("未登录", text(R.id.tv_user_nick));
        tap(R.id.tv_login);
        assertEquals("请先勾选同意用户协议与隐私政策", ShadowToast.getTextOfLatestToast());
        // Without agreement no request goes out, checked after giving any in-flight work time to
        // arrive.
        settle();
        assertTrue(forms.isEmpty());
    }

    @Test
    public void loggedInShowsUserAndLogsOut() throws Exception {
        sp.setIsWxLogin(true);
        // LoginOut.ashx has no answer yet, so the first logout request gets a 500.
        answers.put("getUserInfo", "{\"status\":0,\"nickname\":\"%E5%B0%8F%E6%98%8E\"}");
        answers.put("getUserVipInfo", "{\"status\":0,\"isvip\":\"0\"}");
        mine();
        await(() -> text(R.id.tv_user_nick).equals("小明") && text(R.id.tv_vip_info).equals("限时特惠 立即开通"));
        // a 500 reaches requestFailure, later and on the main looper; a second tap may log out
        tap(R.id.tv_logout);
        // Sleeping without idling the looper shows that the failure toast waits for the main
        // looper rather than being shown from the network thread.
        Thread.sleep(300);
        assertNull(ShadowToast.getTextOfLatestToast());
        await(() -> "请检查当前网络!".equals(ShadowToast.getTextOfLatestToast()));
        // The failed logout leaves the login flag set.
        assertTrue(sp.getIsWxLogin());
        // The logout post is keyed by its path, since its form carries no action field.
        answers.put("LoginOut.ashx", "{\"status\":0}");
        tap(R.id.tv_logout);
        await(() -> shown(a.findViewById(R.id.tv_login)));
        assertFalse(sp.getIsWxLogin());
    }

    @Test
    public void shareCopiesText() throws Exception {
        answers.put("getAppConfig", "{\"status\":0,\"shareinfo\":\"%E6%9D%A5%E7%8E%A9+go\"}");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The share overlay copies the share info from the config that IndexActivity loaded, so
        // the test waits until the home screen holds it.
        await(() -> !index.getmStringShareInfo().isEmpty());
        mine();
        tap(R.id.iv_share);
        ViewGroup host = a.findViewById(R.id.fl_float);
        assertTrue(shown(host));
        ShareFloatView share = (ShareFloatView) host.getChildAt(0);
        share.findViewById(R.id.ll_copy).performClick();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Activity.CLIPBOARD_SERVICE);
        // The clipboard receives the URL-decoded share info.
        assertEquals("来玩 go", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(shown(share.findViewById(R.id.tv_copy_des)));
    }

    @Test
    public void writeOffClearsAccount() throws Exception {
        sp.setIsWxLogin(true);
        AccountManager account = AccountManager.getInstance(getApplication());
        // A stored account value that the write-off must clear.
        account.putInt("k", 1);
        AccountActivity acc = Robolectric.buildActivity(AccountActivity.class).setup().get();
        acc.findViewById(R.id.ll_zhuxiao).performClick();
        ShadowActivity.IntentForResult started = shadowOf(acc).getNextStartedActivityForResult();
        // AccountActivity opens the write-off page for a result with request code 0.
        assertEquals(0, started.requestCode);
        answers.put("WriteOff", "{\"status\":0}");
        ZhuXiaoActivity z = Robolectric.buildActivity(ZhuXiaoActivity.class, started.intent).setup().get();
        z.findViewById(R.id.tv_start_zhuxiao).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // tv_btn0 confirms the first dialog; a second dialog appears only after the WriteOff
        // response, hence the wait for a different latest dialog.
        ask.findViewById(R.id.tv_btn0).performClick();
        await(() -> ShadowDialog.getLatestDialog() != ask);
        // Confirming the second dialog clears the account data and the login flag, sets RESULT_OK
        // with zhuxiao_status true and finishes the page.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn0).performClick();
        assertEquals(0, account.getInt("k", 0));
        assertFalse(sp.getIsWxLogin());
        Intent result = shadowOf(z).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(z).getResultCode());
        assertTrue(result.getBooleanExtra("zhuxiao_status", false));
        assertTrue(z.isFinishing());
        // Passing that result back makes AccountActivity finish as well.
        shadowOf(acc).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertTrue(acc.isFinishing());
    }

    @Test
    public void wechatLogin() throws Exception {
        Robolectric.buildActivity(IndexActivity.class).setup();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registers a package with this name in the shadow package manager so the app finds it
        // installed.
        shadowOf(getApplication().getPackageManager()).installPackage(wechat);
        mine();
        // Ticking cb_xieyi supplies the agreement that the first test found missing.
        a.findViewById(R.id.cb_xieyi).performClick();
        tap(R.id.tv_login);
        answers.put("wxLogin", "{\"status\":0}");
        // Only created, not started; onResp is then called directly with a successful response
        // whose code goes out in the wxLogin form.
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "abc";
        wx.onResp(resp);
        // A successful login flips the profile page to the logged-in state and finishes the entry
        // activity.
        await(() -> shown(a.findViewById(R.id.tv_logout)));
        assertEquals("abc", form("wxLogin").get("code"));
        assertTrue(wx.isFinishing());
    }
}
