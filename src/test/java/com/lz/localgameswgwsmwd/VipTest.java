/*
 * Tests the VIP purchase page opened through CzVipManager, and the feedback form. A purchase the
 * server reports as unpaid shows its msg and grants nothing. A paid one finishes the page, enables
 * VIP and runs the callback once. Feedback is refused when empty and is sent trimmed.
 */
package com.lz.localgameswgwsmwd;

import android.app.Activity;
import android.widget.EditText;

import com.lz.localgameswgwsmwd.activity.Mine.FanKuiActivity;
import com.lz.localgameswgwsmwd.activity.Vip.CzVipActivity;
import com.lz.localgameswgwsmwd.utils.AccountManager;
import com.lz.localgameswgwsmwd.utils.CzVipManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class VipTest extends AppTestBase {
    private final List<String> calls = new ArrayList<>();

    private static void tap(Activity a, int id) {
        // A full second of looper time first, so repeated taps on the same button are not dropped
        // as rapid clicks.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(id).performClick();
    }

    @Test
    public void vipOnlyWhenPaid() throws Exception {
        FanKuiActivity from = Robolectric.buildActivity(FanKuiActivity.class).setup().get();
        // The manager starts the purchase page from the current activity, and the test builds that
        // page from the captured intent.
        CzVipManager.getInstance().openCzVipPage(() -> calls.add("paid"));
        CzVipActivity vip = Robolectric.buildActivity(CzVipActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        answers.put("createVipOrder", "{\"status\":1,\"msg\":\"未支付\"}");
        tap(vip, R.id.tv_buy);
        await(() -> "未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AccountManager.getInstance(vip).canUseVip());
        // Status 1 leaves the callback uncalled.
        assertTrue(calls.isEmpty());
        answers.put("createVipOrder", "{\"status\":0}");
        tap(vip, R.id.tv_buy);
        await(vip::isFinishing);
        assertTrue(AccountManager.getInstance(vip).canUseVip());
        // Exactly one callback after payment.
        assertEquals("[paid]", calls.toString());
    }

    @Test
    public void feedbackNeedsText() throws Exception {
        FanKuiActivity f = Robolectric.buildActivity(FanKuiActivity.class).setup().get();
        tap(f, R.id.tv_submit);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(forms.isEmpty());
        ((EditText) f.findViewById(R.id.et_content)).setText(" good ");
        answers.put("feedback", "{\"status\":0}");
        tap(f, R.id.tv_submit);
        await(f::isFinishing);
        // The content sent has its surrounding spaces trimmed.
        assertEquals("good", form("feedback").get("content"));
    }
}
