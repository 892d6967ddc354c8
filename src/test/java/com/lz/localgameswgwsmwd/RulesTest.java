/*
 * Checks rules that need no screen. It covers stamina accounting in TiliManager with a parent pool
 * scene, gift stamina, the VIP exemption and the reset window. It also covers the no-stamina
 * overlay's ad path and small helpers for time formatting, toasts and view geometry. Stamina
 * config is fed straight in from JSON through setmListTiliBeans rather than from the server.
 */
package com.lz.localgameswgwsmwd;

import android.app.Application;
import android.graphics.Point;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lz.localgameswgwsmwd.activity.Index.NoTiliFloatView;
import com.lz.localgameswgwsmwd.bean.TiliBean;
import com.lz.localgameswgwsmwd.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameswgwsmwd.utils.TiliManager;
import com.lz.localgameswgwsmwd.utils.TimeFormatUtil;
import com.lz.localgameswgwsmwd.utils.ToastUtils;
import com.lz.localgameswgwsmwd.utils.ViewUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RulesTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    private TiliManager tili(String json) {
        TiliManager manager = TiliManager.getInstance(app);
        // Gson's fromJson reads leniently, so single-quoted strings and unquoted keys parse.
        manager.setmListTiliBeans(Arrays.asList(new Gson().fromJson(json, TiliBean[].class)));
        return manager;
    }

    @Test
    public void staminaRules() {
        // lx spends from pool's counters, which has one regular unit, one gift unit and a one-day
        // reset.
        TiliManager manager = tili("[{scene:'lx',parent_scene:'pool'},"
                + "{scene:'pool',parent_scene:'',tl_num:'1',tl_num_zs:'1',tl_reset_day:'1'}]");
        // A scene missing from the config reports 3 available.
        assertEquals(3, manager.getHasTiliCnt("other"));
        // the gift stamina goes first and leaves the reset time alone
        manager.cutTili("lx");
        // The first cut takes the gift unit and leaves the spent time at 0.
        assertEquals(1, manager.getSpendNewPersonTiLiCnt("pool"));
        assertEquals(0, manager.getSpentTiliTime("pool"));
        manager.cutTili("lx");
        // The second cut takes the regular unit, leaving none.
        assertEquals(1, manager.getSpendTiLiCnt("pool"));
        assertFalse(manager.hasTili("lx"));
        // a VIP always has stamina and spends none
        SharedPreferencesUtil.getInstance(app).setIsVip(true);
        assertTrue(manager.hasTili("lx"));
        manager.cutTili("lx");
        assertEquals(1, manager.getSpendTiLiCnt("pool"));
        SharedPreferencesUtil.getInstance(app).setIsVip(false);
        // past the reset window the regular count is zeroed
        manager.setSpentTiliTime("pool", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        assertTrue(manager.hasTili("lx"));
        assertEquals(0, manager.getSpendTiLiCnt("pool"));
    }

    @Test
    public void noStaminaFloatAdClearsTheCount() throws Exception {
        // With no gift units, the single cut spends the only regular one.
        TiliManager manager = tili("[{scene:'lx',parent_scene:'',tl_num:'1',tl_num_zs:'0',tl_reset_day:'1'}]");
        manager.cutTili("lx");
        FrameLayout host = new FrameLayout(app);
        NoTiliFloatView view = new NoTiliFloatView(app);
        final boolean[] added = {false};
        view.setTiliScene("lx");
        // Called once the ad has added stamina.
        view.setAddSuccess(() -> added[0] = true);
        host.addView(view);
        view.findViewById(R.id.tv_getmore_ad).performClick();
        await(() -> added[0]);
        assertEquals(0, manager.getSpendTiLiCnt("lx"));
        // After success the overlay removes itself from its parent.
        assertEquals(0, host.getChildCount());
    }

    @Test
    public void helpers() {
        // 65 s gives minutes and seconds only; 3725 s is 1 h 2 min 5 s and gains an hour field.
        assertEquals("01:05", TimeFormatUtil.second2TimeSecond(65));
        assertEquals("01:02:05", TimeFormatUtil.second2TimeSecond(3725));

        // An empty message shows no toast.
        ToastUtils.showShortToast("");
        assertEquals(0, ShadowToast.shownToastCount());
        ToastUtils.showShortToast("hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());

        LinearLayout parent = new LinearLayout(app);
        parent.addView(new TextView(app));
        parent.addView(new FrameLayout(app));
        // Both direct children come back, and the class filter keeps only the TextView.
        assertEquals(2, ViewUtil.getAllChildren(parent).size());
        assertEquals(1, ViewUtil.getAllChildren(parent, TextView.class).size());
        // Bounds 10 to 111 by 20 to 40 give width 101 and height 20, so the center is x = 10 + 101
        // / 2 = 60 by integer division and y = 20 + 10 = 30.
        parent.layout(10, 20, 111, 40);
        Point center = ViewUtil.getFrameCenter(parent);
        assertEquals(60, center.x);
        assertEquals(30, center.y);
    }
}
