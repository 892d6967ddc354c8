/*
 * Tests the practice page for mtype dw, which loads one question through queryCurLevel_xuanze. A
 * wrong choice marks the option, locks both options for 1.5 s and sends nothing. A right choice
 * posts updateUserLevel with the level and type, then loads the next question. A status of 100
 * shows the pass screen, whose reset button posts resetUserLevel and loads a question again.
 */
package com.lz.localgameswgwsmwd;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgameswgwsmwd.activity.Questions.LianXiActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LianXiTest extends AppTestBase {
    /**
     * One question at level 3 with two options whose right answer is A.
     */
    private static final String TIMU = "{\"status\":0,\"lv\":\"3\",\"timu\":\"T\",\"optiona\":\"OA\",\"optionb\":\"OB\",\"answer\":\"A\",\"jiexi\":\"J\"}";
    private LianXiActivity a;

    private View v(int id) {
        return a.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    private int mark(int id) {
        return shadowOf(((ImageView) v(id)).getDrawable()).getCreatedFromResId();
    }

    private void open(String answer) {
        answers.put("queryCurLevel_xuanze", answer);
        a = Robolectric.buildActivity(LianXiActivity.class, new Intent().putExtra("mtype", "dw")).setup().get();
    }

    private long sent(String action) {
        // Counts only forms that carry this action, across the whole test.
        return forms.stream().filter(f -> action.equals(f.get("action"))).count();
    }

    @Test
    public void wrongAnswerRetriesRightAnswerAdvances() throws Exception {
        open(TIMU);
        await(() -> "3".equals(text(R.id.tv_xh)));
        assertEquals("T", text(R.id.tv_question));
        assertEquals("OA", text(R.id.tv_option_a));
        assertEquals("OB", text(R.id.tv_option_b));

        v(R.id.fl_option_b).performClick();
        assertTrue(shown(v(R.id.iv_option_result_b)));
        assertEquals(R.mipmap.play_public_wrong, mark(R.id.iv_option_result_b));
        // While a result mark is shown, the other option does not take clicks.
        assertFalse(v(R.id.fl_option_a).isClickable());
        // Advancing the clock 1.5 s ends the wrong-answer display and makes the options clickable
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(shown(v(R.id.iv_option_result_b)));
        assertTrue(v(R.id.fl_option_a).isClickable());
        // No updateUserLevel answer is set yet, so this checks the wrong answer posted nothing at
        // all, not that a post failed.
        settle();
        assertNull(form("updateUserLevel"));

        answers.put("updateUserLevel", "{\"status\":0}");
        v(R.id.fl_option_a).performClick();
        assertTrue(shown(v(R.id.iv_option_result_a)));
        assertEquals(R.mipmap.play_right_3, mark(R.id.iv_option_result_a));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // A second queryCurLevel_xuanze means the right answer advanced to a fresh question after
        // the level was saved.
        await(() -> sent("queryCurLevel_xuanze") == 2);
        assertEquals("3", form("updateUserLevel").get("level"));
        assertEquals("dw", form("updateUserLevel").get("ctype"));
        await(() -> !shown(v(R.id.iv_option_result_a)));
    }

    @Test
    public void passScreenResets() throws Exception {
        // Status 100 from the level query is expected to mean every question in the type is done.
        open("{\"status\":100}");
        await(() -> shown(v(R.id.ll_pass_all)));
        assertFalse(shown(v(R.id.fl_question)));

        answers.put("resetUserLevel", "{\"status\":0}");
        // Swapped in before the reset tap so the question loaded after the reset gets a normal
        // answer.
        answers.put("queryCurLevel_xuanze", TIMU);
        v(R.id.btn_reset).performClick();
        await(() -> shown(v(R.id.fl_question)));
        assertFalse(shown(v(R.id.ll_pass_all)));
        assertEquals("dw", form("resetUserLevel").get("ctype"));
    }
}
