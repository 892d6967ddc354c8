/*
 * Tests the question list, the question page and TextToSpeechManager. The list tests cover paging
 * through MyLoadMoreWraper, a failed page that is retried, and an empty first page. The question
 * test walks the sound button through its loading, play and pause icons as the synthesis listener
 * fires, then moves to the next question. The speech test delivers file completions out of order
 * to check that a play waits for its own file. TextToSpeech and MediaPlayer are Robolectric
 * shadows, so engine init and synthesis completion are fired by hand.
 */
package com.lz.localgameswgwsmwd;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgameswgwsmwd.activity.Questions.*;
import com.lz.localgameswgwsmwd.utils.LoadMoreWraper.MyLoadMoreWraper;
import com.lz.localgameswgwsmwd.utils.Md5Util;
import com.lz.localgameswgwsmwd.utils.TextToSpeechManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class QuestionsTest extends AppTestBase {
    private <T extends Activity> ActivityController<T> open(Class<T> cls, String key, String value) {
        // Every page opens for mtype dw plus one extra string given by the test.
        return Robolectric.buildActivity(cls, new Intent().putExtra("mtype", "dw").putExtra(key, value)).setup();
    }

    private static int icon(View v) {
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listShowsPagesAndOpensPages() throws Exception {
        String items = "";
        // Builds ten items with qid 1 to 10 and titles Q1 to Q10; substring(1) then drops the
        // leading comma.
        for (int i = 1; i <= 10; i++) {
            items += ",{\"qid\":\"" + i + "\",\"wenti\":\"Q" + i + "\",\"locktype\":0}";
        }
        // Ten rows fill the first page, so adapter position 10 is the load-more footer bound
        // below.
        answers.put("queryQuestionList", "{\"status\":0,\"items\":[" + items.substring(1) + "]}");
        QuesListActivity a = open(QuesListActivity.class, "mtypeName", "动物篇").get();
        RecyclerView list = a.findViewById(R.id.recyclerview);
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Q1", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

        row.performClick();
        Intent info = shadowOf(a).getNextStartedActivity();
        assertEquals(QuesInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("dw", info.getStringExtra("mtype"));
        assertEquals("1", info.getStringExtra("qid"));
        // tv_kyk opens the practice page for the same type.
        a.findViewById(R.id.tv_kyk).performClick();
        Intent lianxi = shadowOf(a).getNextStartedActivity();
        assertEquals(LianXiActivity.class.getName(), lianxi.getComponent().getClassName());
        assertEquals("dw", lianxi.getStringExtra("mtype"));

        // page 2 fails once; the footer bound again while it is on its way asks for nothing
        MyLoadMoreWraper more = (MyLoadMoreWraper) list.getAdapter();
        // Removing the answer makes the next queryQuestionList request get a 500.
        String page = answers.remove("queryQuestionList");
        // Binding the footer at position 10 asks for the next page; the holder is passed as null.
        more.onBindViewHolder(null, 10);
        more.onBindViewHolder(null, 10);
        // Two forms in all, page one and a single page-two request, so the second bind sent
        // nothing.
        await(() -> forms.size() == 2);
        settle();
        answers.put("queryQuestionList", page);
        // After the failed page a new bind asks again, and this request carries pageno 2.
        more.onBindViewHolder(null, 10);
        await(() -> forms.size() == 3);
        assertEquals("2", form("queryQuestionList").get("pageno"));
    }

    @Test
    public void emptyFirstPageAsksOnce() throws Exception {
        answers.put("queryQuestionList", "{\"status\":0,\"items\":[]}");
        ActivityController<QuesListActivity> c = open(QuesListActivity.class, "mtypeName", "");
        // Only the first page is requested.
        await(() -> forms.size() == 1);
        // coming back rebinds the list
        c.pause().resume();
        settle();
        // With no items the list stays hidden, and resuming sends no new request.
        assertFalse(shown(c.get().findViewById(R.id.recyclerview)));
        assertEquals(1, forms.size());
    }

    @Test
    public void questionShowsNextAndPlaysSound() throws Exception {
        // the shadow answers 2 (country and variant) to an exact match; the app takes 0 or 1
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINESE);
        String q = "{\"status\":0,\"wenti\":\"W\",\"wenti_py\":\"PY\",\"jiexi\":\"J\",\"jiexi_py\":\"JP\",";
        // locktype 1 shows the iv_suo lock with the icon_ksp image.
        answers.put("queryQuestionInfo", q + "\"nextqid\":\"7\",\"locktype\":1}");
        QuesInfoActivity a = open(QuesInfoActivity.class, "qid", "5").get();
        TextView question = a.findViewById(R.id.tv_question);
        // The question text shown is the wenti_py value.
        await(() -> "PY".contentEquals(question.getText()));
        assertEquals("5", form("queryQuestionInfo").get("qid"));
        View nextBtn = a.findViewById(R.id.btn_next);
        assertTrue(shown(nextBtn));
        assertTrue(shown(a.findViewById(R.id.iv_suo)));
        assertEquals(R.mipmap.icon_ksp, icon(a.findViewById(R.id.iv_suo)));

        // the wav engine starts; the first tap waits for the file
        TextToSpeech wav = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(wav).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The utterance id is the MD5 of the synthesized text plus .wav, and the listener
        // callbacks must pass exactly that id.
        String id = Md5Util.MD5(shadowOf(wav).getLastSynthesizeToFileText()) + ".wav";
        View sound = a.findViewById(R.id.btn_sound);
        tap(sound);
        assertEquals(R.mipmap.btn_sound_loading, icon(sound));
        // a failed synthesis ends the wait, and the next tap waits for it again
        shadowOf(wav).getUtteranceProgressListener().onError(id);
        await(() -> icon(sound) == R.mipmap.btn_sound_play);
        tap(sound);
        assertEquals(R.mipmap.btn_sound_loading, icon(sound));
        // onDone delivers the file and playback starts, shown by the pause icon.
        shadowOf(wav).getUtteranceProgressListener().onDone(id);
        await(() -> icon(sound) == R.mipmap.btn_sound_pause);
        tap(sound);
        // From here taps toggle between pause and play.
        assertEquals(R.mipmap.btn_sound_play, icon(sound));
        tap(sound);
        assertEquals(R.mipmap.btn_sound_pause, icon(sound));

        // the next question is unlocked by an ad; it is the last one
        answers.put("queryQuestionInfo", q + "\"nextqid\":\"0\"}");
        tap(nextBtn);
        await(() -> !shown(nextBtn));
        assertEquals("7", form("queryQuestionInfo").get("qid"));
        // Moving to another question resets the sound button to play.
        assertEquals(R.mipmap.btn_sound_play, icon(sound));
    }

    @Test
    public void speechWaitsForItsOwnFileAndReplaysAfterStop() throws Exception {
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINESE);
        // ASSERT makes any MediaPlayer call in an invalid state throw, so touching a player at the
        // wrong time fails the test.
        ShadowMediaPlayer.setCreateListener((p, s) -> s.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        StringBuilder events = new StringBuilder();
        TextToSpeechManager.IOnSpeechListener listener = new TextToSpeechManager.IOnSpeechListener() {
            public void Loading() {
                events.append('L');
            }
            public void LoadSuccess() {
                events.append('S');
            }
            public void LoadError(String m) {}
            public void speakStart() {
                events.append('P');
            }
            public void speakFinish() {}
        };
        // speakText speaks through one engine, and prepareSpeakWav creates a second one for file
        // synthesis.
        TextToSpeechManager m = new TextToSpeechManager(RuntimeEnvironment.getApplication());
        m.speakText("hi", listener);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("hi", shadowOf(tts).getLastSpokenText());

        // the first text's file is done after the second was asked for
        m.prepareSpeakWav("a");
        TextToSpeech wav = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(wav).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        m.prepareSpeakWav("b");
        // File a finishes after b was requested, so it must not count as the file the next play
        // waits for.
        shadowOf(wav).getUtteranceProgressListener().onDone(Md5Util.MD5("a") + ".wav");
        // Asked to play while b's file is still pending.
        m.speakTextByMedia(listener);
        shadowOf(wav).getUtteranceProgressListener().onDone(Md5Util.MD5("b") + ".wav");
        m.stopSpeak();
        // Asked again right after stopSpeak, once b's file exists.
        m.speakTextByMedia(listener);
        shadowOf(Looper.getMainLooper()).idle();
        // A single L shows only one play had to wait for its file, and the two P entries show both
        // speakTextByMedia calls started playback.
        assertEquals("SLPP", events.toString());
    }

    // clicks on one view count once per 500 ms
    private static void tap(View v) {
        // 600 ms of looper time clears the 500 ms window and also runs anything queued before the
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        v.performClick();
    }
}
