/*
 * Drives the home screen. The config served in every test gives scene kx locktype 1 and zr
 * locktype 2, and the tests check the eight tiles, their lock badges, that an open tile starts the
 * question list, and the unlock overlay for each lock type. The last test calls
 * LockPointsManager.unlockScene directly with no host view to cover the ad path, the VIP-page path
 * and the path for a user who is already VIP.
 */
package com.lz.localgameswgwsmwd;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lz.localgameswgwsmwd.activity.Index.IndexActivity;
import com.lz.localgameswgwsmwd.activity.Index.IndexFlView;
import com.lz.localgameswgwsmwd.activity.Index.UnlockFloatView;
import com.lz.localgameswgwsmwd.activity.Questions.QuesListActivity;
import com.lz.localgameswgwsmwd.activity.Vip.CzVipActivity;
import com.lz.localgameswgwsmwd.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameswgwsmwd.utils.LockPointsManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IndexTest extends AppTestBase {
    private ActivityController<IndexActivity> controller;
    private IndexActivity activity;

    @Before
    public void openHome() throws Exception {
        // Scenes not listed here, such as dw, are expected to show the plain index_nomal badge.
        answers.put("getAppConfig", "{\"status\":0,\"shareinfo\":\"\",\"lockpoints\":[{\"scene\":\"kx\",\"locktype\":1},"
                + "{\"scene\":\"zr\",\"locktype\":2}],\"tili\":[]}");
        controller = Robolectric.buildActivity(IndexActivity.class).setup();
        activity = controller.get();
        // Waiting for kx's badge ensures the config response has been applied before any test body
        // runs.
        await(() -> badge("kx") == R.mipmap.index_sp);
    }

    private IndexFlView tile(String mtype) {
        // Child order of gl_tiles as the tests expect it; an mtype missing from this array gives
        // index -1 and so a null tile from getChildAt.
        String[] order = {"dw", "wh", "rt", "zw", "dl", "kx", "zr", "yz"};
        ViewGroup tiles = activity.findViewById(R.id.gl_tiles);
        return (IndexFlView) tiles.getChildAt(java.util.Arrays.asList(order).indexOf(mtype));
    }

    private int badge(String mtype) {
        ImageView suo = tile(mtype).findViewById(R.id.img_suo);
        // getCreatedFromResId reports the resource the drawable was loaded from, so badges can be
        // compared against R.mipmap ids.
        return shadowOf(suo.getDrawable()).getCreatedFromResId();
    }

    private FrameLayout host() {
        return activity.findViewById(R.id.fl_float2);
    }

    @Test
    public void homeShowsTilesAndBadgesAndOpensList() {
        assertEquals(8, ((ViewGroup) activity.findViewById(R.id.gl_tiles)).getChildCount());
        assertEquals(R.mipmap.index_nomal, badge("dw"));
        assertEquals(R.mipmap.index_vip2, badge("zr"));

        tile("dw").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuesListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("dw", next.getStringExtra("mtype"));
        assertEquals("动物篇", next.getStringExtra("mtypeName"));
    }

    @Test
    public void adLockedTileUnlocksByAd() throws Exception {
        tile("kx").performClick();
        assertTrue(shown(host()));
        // The unlock overlay is added as the first child of fl_float2.
        UnlockFloatView unlock = (UnlockFloatView) host().getChildAt(0);
        assertTrue(shown(unlock.findViewById(R.id.ll_ad_vip)));
        // A locked tile must not navigate before it is unlocked.
        assertNull(shadowOf(activity).getNextStartedActivity());

        unlock.findViewById(R.id.tv_unlock_ad).performClick();
        // The overlay removes itself once the ad unlock completes, and only then is the list
        // started for kx.
        await(() -> host().getChildCount() == 0);
        assertFalse(shown(host()));
        assertEquals("kx", shadowOf(activity).getNextStartedActivity().getStringExtra("mtype"));
        // Pausing and resuming lets the activity refresh its badges, so kx now shows the unlocked
        // badge.
        controller.pause().resume();
        assertEquals(R.mipmap.index_nomal, badge("kx"));
    }

    @Test
    public void vipLockedTileOffersVipOnlyAndCloses() {
        tile("zr").performClick();
        View unlock = host().getChildAt(0);
        // For locktype 2 the ad-or-VIP row is hidden and only the VIP row is shown.
        assertFalse(shown(unlock.findViewById(R.id.ll_ad_vip)));
        assertTrue(shown(unlock.findViewById(R.id.ll_vip)));

        unlock.findViewById(R.id.btn_unlock_vip2).performClick();
        assertEquals(CzVipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        unlock.findViewById(R.id.iv_close2).performClick();
        // Closing removes the overlay and hides the host at once, without any looper idling.
        assertEquals(0, host().getChildCount());
        assertFalse(shown(host()));
    }

    @Test
    public void unlockWithoutHost() throws Exception {
        final List<Integer> done = new ArrayList<>();
        LockPointsManager manager = LockPointsManager.getInstance(activity);
        // type 1: the ad plays at once and the unlock is kept
        manager.unlockScene("unlock_dw_5", "", null, 1, lockType -> done.add(lockType));
        await(() -> done.size() == 1);
        assertTrue(manager.checkUnLockStatus("unlock_dw_5", 1).isUnlock());
        // type 2: the VIP page opens, nothing goes on
        manager.unlockScene("unlock_dw_9", "", null, 2, lockType -> done.add(lockType));
        assertEquals(CzVipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The type 2 request never reached the callback.
        assertEquals(1, done.size());
        // a VIP goes on at once
        SharedPreferencesUtil.getInstance(activity).setIsVip(true);
        manager.unlockScene("unlock_dw_9", "", null, 2, lockType -> done.add(lockType));
        // With the VIP flag set, the same call reaches the callback synchronously with 2, so no
        // await is needed.
        assertEquals(Integer.valueOf(2), done.get(1));
    }
}
