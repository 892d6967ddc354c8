/*
 * Shows one question and its explanation as pinyin text, reads both aloud, and offers a button
 * that moves on to the next question once a lock check passes. onCreate runs initView, which reads
 * the category and question id from the intent, wires the views and sends the detail request, and
 * then creates the speech manager. A successful reply fills both texts, stores the next question's
 * id and lock type, refreshes the next button and prepares the speech audio. The sound button and
 * the playback callbacks share one soundPlayStatus value (0 idle, 1 loading, 2 playing, 3 paused),
 * and setSoundPlayStatus keeps the icon and spinner in step with it. Pressing next unlocks the
 * following question, stops playback and reloads this same screen with the new id.
 */
package com.lz.localgameswgwsmwd.activity.Questions;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.liwenwei.pinyintextview.PinyinTextView;
import com.lz.localgameswgwsmwd.R;
import com.lz.localgameswgwsmwd.activity.BaseActivity;
import com.lz.localgameswgwsmwd.bean.LockPointBean;
import com.lz.localgameswgwsmwd.bean.QuestionBean;
import com.lz.localgameswgwsmwd.utils.HTTPUtils.HttpUtil;
import com.lz.localgameswgwsmwd.utils.JsonUtil;
import com.lz.localgameswgwsmwd.utils.LockPointsManager;
import com.lz.localgameswgwsmwd.utils.RequestFailStausUtil;
import com.lz.localgameswgwsmwd.utils.ScreenUtils;
import com.lz.localgameswgwsmwd.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgameswgwsmwd.utils.TextToSpeechManager;
import com.lz.localgameswgwsmwd.view.BounceScrollView;
import com.lz.localgameswgwsmwd.view.FitSizeFrameLayout;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONObject;

public class QuesInfoActivity extends BaseActivity {
    /**
     * Set while a detail request is in flight so a second call returns at once; both the success
     * and failure callbacks clear it.
     */
    private boolean mLoadInfoData = false;
    private PinyinTextView tv_question,tv_jiexi;
    private LinearLayout btn_next;
    private ImageView btn_sound;
    private BounceScrollView mScrollView;
    private QuestionBean questionBean;
    private String qid,mtype;
    private TextToSpeechManager textToSpeechManager;
    /**
     * Holds the reply's "nextqid" as a string, "0" when the field is missing; refreshNextInfo
     * parses it and the next button reuses it as the new qid.
     */
    private String nextQid;
    /**
     * nextLockType is the reply's "locktype" for the next question, 0 when missing;
     * soundPlayStatus starts at 0 (idle), which is what the sound button needs to start playing.
     */
    private int nextLockType,soundPlayStatus = 0;
    private ObjectAnimator btn_sound_Animator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quesinfo);
        initView();

        textToSpeechManager = new TextToSpeechManager(this);
    }

    @Override
    public void finish() {
        super.finish();

        // Speech is stopped on every exit path that calls finish, including the back button, so
        // audio does not carry on after the screen closes.
        textToSpeechManager.stopSpeak();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Only state 2 is paused here, which moves it to 3 so a later tap on the sound button
        // resumes it; loading and idle states are left as they are.
        if(soundPlayStatus == 2){
            pauseSound();
        }
    }

    private void initView(){
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);

        mtype = getIntent().getStringExtra("mtype");
        qid = getIntent().getStringExtra("qid");

        findViewById(R.id.iv_back).setOnClickListener(mClickListener);

        btn_next = findViewById(R.id.btn_next);
        btn_next.setOnClickListener(mClickListener);

        mScrollView = findViewById(R.id.mScrollView);

        tv_question = findViewById(R.id.tv_question);
        tv_jiexi = findViewById(R.id.tv_jiexi);

        btn_sound = findViewById(R.id.btn_sound);
        btn_sound.setOnClickListener(mClickListener);

        FitSizeFrameLayout fl_question = findViewById(R.id.fl_question);
        ImageView iv_mogu = findViewById(R.id.iv_mogu);
        // Each pair of mtype values picks the question panel's background colour, and one pair
        // also swaps the image in iv_mogu; any other value keeps the layout's defaults.
        if("dw".equals(mtype) || "dl".equals(mtype)){
            fl_question.setBackgroundColor(Color.parseColor("#41b29c"));
        }else if("wh".equals(mtype) || "kx".equals(mtype)){
            fl_question.setBackgroundColor(Color.parseColor("#f7b139"));
        }else if("rt".equals(mtype) || "zr".equals(mtype)){
            fl_question.setBackgroundColor(Color.parseColor("#df743b"));
            iv_mogu.setImageResource(R.mipmap.detail_mg2);
        }else if("zw".equals(mtype) || "yz".equals(mtype)){
            fl_question.setBackgroundColor(Color.parseColor("#57c0df"));
        }

        getInfoData(qid);
    }

    //获取详情数据
    private void getInfoData(String qid) {
        // Also stops the next button from starting an overlapping request for a new question while
        // the current one is still loading.
        if (mLoadInfoData) return;
        mLoadInfoData = true;

        HashMap<String, String> map = new HashMap<>();
        map.put("action", "queryQuestionInfo");
        map.put("qid", qid);
        HttpUtil.getInstance().postFormRequest(this, "https://api.questions.example//miniapp/swgwsm/swgwsm.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mLoadInfoData = false;
                // The flag is already cleared, so an empty reply leaves the screen unchanged but
                // does not block a later request.
                if (TextUtils.isEmpty(result)) return;

                JSONObject mJsonObject = new JSONObject(result);
                // A missing status defaults to -1, which goes to the shared error handler along
                // with every other non-zero value.
                int status = JsonUtil.getIntInJson(mJsonObject, "status",-1);
                if(status == 0){
                    questionBean = mGson.fromJson(result,QuestionBean.class);
                    tv_question.setFormatePinyinText(questionBean.getWenti_py());
                    // Four leading spaces indent the first line of the explanation.
                    tv_jiexi.setFormatePinyinText("    " + questionBean.getJiexi_py());

                    // A missing "nextqid" yields "0", which refreshNextInfo treats as the last
                    // question and uses to hide the next button.
                    nextQid = JsonUtil.getStringInJson(mJsonObject, "nextqid","0");
                    nextLockType = JsonUtil.getIntInJson(mJsonObject, "locktype",0);
                    refreshNextInfo();

                    // The same screen is reused for the next question, so the scroll is reset to
                    // show the new question from the top.
                    mScrollView.scrollview.scrollTo(0, 0);

                    //准备朗读文字
                    String content = questionBean.getWenti() + "   \r\n  " + questionBean.getJiexi();
                    textToSpeechManager.prepareSpeakWav(content);
                }else{
                    RequestFailStausUtil.handlerRequestErrorStatus(QuesInfoActivity.this,result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mLoadInfoData = false;
            }
        });
    }

    private void refreshNextInfo(){
        // nextQid is parsed as a decimal integer; "0" or any negative id hides the button, and a
        // positive id shows it with its lock icon.
        if(Integer.parseInt(nextQid) > 0){
            btn_next.setVisibility(View.VISIBLE);

            ImageView iv_suo = findViewById(R.id.iv_suo);
            // Same key format as the list screen and its adapter, so an unlock recorded there is
            // seen here for the same category and id.
            String unlock_key = "unlock_" + mtype + "_" + nextQid;
            LockPointBean lockPointBean = LockPointsManager.getInstance(this).checkUnLockStatus(unlock_key,nextLockType);
            // Type 0 never shows a lock; types 1 and 2 show their own icon until unlocked; any
            // other type leaves iv_suo as it already was.
            if(lockPointBean.getLocktype() == 0){
                iv_suo.setVisibility(View.GONE);
            }else if(lockPointBean.getLocktype()==1){
                if(lockPointBean.isUnlock()){
                    iv_suo.setVisibility(View.GONE);
                }else {
                    iv_suo.setImageResource(R.mipmap.icon_ksp);
                    iv_suo.setVisibility(View.VISIBLE);
                }
            }else if(lockPointBean.getLocktype() == 2){
                if(lockPointBean.isUnlock()){
                    iv_suo.setVisibility(View.GONE);
                }else{
                    iv_suo.setImageResource(R.mipmap.icon_vip);
                    iv_suo.setVisibility(View.VISIBLE);
                }
            }

        }else{
            btn_next.setVisibility(View.GONE);
        }
    }

    //播放
    private void playSound(){
        // Nothing can play before a detail reply has filled questionBean.
        if(questionBean == null) return;

        // Loading sets 1, speakStart sets 2, and an error or finish sets 0; LoadSuccess changes
        // nothing, so the spinner keeps turning until speech actually starts.
        textToSpeechManager.speakTextByMedia(new TextToSpeechManager.IOnSpeechListener() {
            @Override
            public void Loading() {
                setSoundPlayStatus(1);
            }

            @Override
            public void LoadSuccess() {

            }

            @Override
            public void LoadError(String err) {
                setSoundPlayStatus(0);
            }

            @Override
            public void speakStart() {
                setSoundPlayStatus(2);
            }

            @Override
            public void speakFinish() {
                setSoundPlayStatus(0);
            }
        });
    }

    //继续播放
    private void resumeSound(){
        // State 2 is set right away, without waiting for a callback from the speech manager.
        textToSpeechManager.resumeSpeak();

        setSoundPlayStatus(2);
    }

    //暂停
    private void pauseSound(){
        textToSpeechManager.pauseSpeak();

        setSoundPlayStatus(3);
    }

    //停止
    private void stopSound(){
        textToSpeechManager.stopSpeak();

        setSoundPlayStatus(0);
    }

    //设置播放状态
    private void setSoundPlayStatus(int soundPlayStatus) {
        // The field is updated before the icon changes, so onStop and the sound button always read
        // the latest state.
        this.soundPlayStatus = soundPlayStatus;

        // The spinning animator is built once and reused. It turns once every 500 ms until a
        // later state cancels it.
        if(soundPlayStatus == 1){//正在加载
            btn_sound.setImageResource(R.mipmap.btn_sound_loading);
            if(btn_sound_Animator == null){
                btn_sound_Animator = ObjectAnimator.ofFloat(btn_sound, "rotation", 0f, 360f);
                btn_sound_Animator.setDuration(500);
                btn_sound_Animator.setRepeatCount(ObjectAnimator.INFINITE);
                btn_sound_Animator.setRepeatMode(ObjectAnimator.RESTART);
                btn_sound_Animator.setInterpolator(new LinearInterpolator());
            }
            btn_sound_Animator.start();
        }else if(soundPlayStatus == 2){//正在播放
            btn_sound.setImageResource(R.mipmap.btn_sound_pause);
            if(btn_sound_Animator != null){
                btn_sound_Animator.cancel();
                btn_sound.setRotation(0);
            }
        }else if(soundPlayStatus == 3){//暂停播放
            btn_sound.setImageResource(R.mipmap.btn_sound_play);
            if(btn_sound_Animator != null){
                btn_sound_Animator.cancel();
                btn_sound.setRotation(0);
            }
        }else{
            btn_sound.setImageResource(R.mipmap.btn_sound_play);
            if(btn_sound_Animator != null){
                btn_sound_Animator.cancel();
                btn_sound.setRotation(0);
            }
        }
    }

    @Override
    protected void onPageViewClick(View v) {
        // Repeated taps caught by the anti-shake check are dropped before any action.
        if (mAntiShake.check(v)) {
            return;
        }

        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();
        }
        if (i == R.id.btn_next) {
            // No view is passed to unlockScene here, unlike the list screen. Only after the unlock
            // succeeds is the current sound stopped and the next question loaded, so the old audio
            // does not keep playing over the new question.
            String unlock_key = "unlock_" + mtype + "_" + nextQid;
            LockPointsManager.getInstance(this).unlockScene(unlock_key, "", null, nextLockType, new LockPointsManager.IUnlockSuccess() {
                @Override
                public void onSuccess(int reward) {
                    stopSound();
                    getInfoData(nextQid);
                }
            });
        }
        if (i == R.id.btn_sound) {
            // State 1 is deliberately not handled, so taps while audio loads do nothing.
            if(soundPlayStatus == 0){
                playSound();
            }else if(soundPlayStatus == 2){
                pauseSound();
            }else if(soundPlayStatus == 3){
                resumeSound();
            }
        }
    }
}
