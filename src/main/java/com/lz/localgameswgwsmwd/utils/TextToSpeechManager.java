/*
 * Speaks text aloud in one of two ways: directly through the mTextToSpeech engine, or by
 * synthesizing the text to one temporary wav file with the mTextToSpeech_wav engine and playing
 * that file through the shared MediaPlayer. Each engine is created on first use, set to Chinese at
 * rate 0.9, and runs the pending request from its onInit. The wav route needs prepareSpeakWav
 * before speakTextByMedia. If the file is not ready yet, speakTextByMedia stores a retry in
 * runnableSpeakTextByMedia, and the synthesis callbacks run it. stopSpeak shuts down both engines
 * and stops the player.
 */
package com.lz.localgameswgwsmwd.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class TextToSpeechManager {
    private static TextToSpeechManager instance;

    private Context context;
    private TextToSpeech mTextToSpeech = null;
    private TextToSpeech mTextToSpeech_wav = null;
    /**
     * MD5 of the latest text. With ".wav" appended it tags each synthesis, so callbacks from a
     * synthesis started for an earlier text no longer match and are dropped.
     */
    private String mUtteranceId = "";
    /**
     * Set only by a matching synthesis onDone, and cleared each time a new synthesis starts.
     * Playback is allowed only while it is true.
     */
    private boolean mWavCreateSuccess = false;
    /**
     * Set by a synthesis error, an unsupported language or a player load failure. While true,
     * speakTextByMedia synthesizes the text again instead of playing.
     */
    private boolean mWavCreateFail = false;
    /**
     * True whenever the wav file has been replaced or the player stopped. The player must then go
     * through reset, setDataSource and prepare before start.
     */
    private boolean mPlayerNeedReset = true;
    private MediaPlayer player;
    private String wavPath;
    private String speakText;
    /**
     * Retry stored by speakTextByMedia while the wav is not ready, and run by the synthesis onDone
     * or onError. prepareSpeakWav and stopSpeak clear it.
     */
    private Runnable runnableSpeakTextByMedia;
    private IOnSpeechListener mSpeakListener;

    public TextToSpeechManager(Context context) {
        this.context = context;
        // Worked out once, so every text reuses the same file, which is deleted before each new
        // synthesis.
        wavPath = getAudioPath("text_to_speech_temp.wav");
        player = new MediaPlayer();
    }

    /**
     * From target SDK Q on, it uses the app's external Downloads directory; below Q, an "audio"
     * folder inside the internal files directory. It returns "" when that directory is
     * unavailable. If an exception is thrown, the partial path built so far is returned. Example:
     * name "a.wav" below Q gives filesDir + "/audio/a.wav".
     */
    public String getAudioPath(String name) {
        String path = "";
        try {
            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q){
                File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (dir == null){
                    return "";
                }
                path = dir.getPath();
            }else {
                String filePath = context.getFilesDir().getPath();
                if (TextUtils.isEmpty(filePath)) {
                    return "";
                }
                path = filePath+"/audio";
            }

            File file = new File(path);
            if (!file.exists()) {
                file.mkdir();
            }
            path+="/"+name;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Stores the text and the listener in fields, because the engine's progress listener is
     * registered only once and must reach the latest caller. An existing engine speaks at once;
     * otherwise speaking waits for onInit. LoadSuccess only means speak() accepted the request.
     * The end of speech arrives later as speakFinish from onDone.
     */
    public void speakText(String text , IOnSpeechListener listener) {
        this.speakText = text;
        mSpeakListener = listener;

        // The direct engine speaks with the fixed id "test", yet this still replaces mUtteranceId.
        // From then on, the wav callbacks of a synthesis started for a different text do not
        // match.
        mUtteranceId = Md5Util.MD5(text);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                // Reads the speakText field when it runs, so a run delayed until onInit speaks the
                // most recent text. QUEUE_FLUSH drops anything still being spoken.
                int result = mTextToSpeech.speak(speakText, TextToSpeech.QUEUE_FLUSH, null, "test");
                if (result == TextToSpeech.SUCCESS){
                    if (listener != null) {
                        listener.LoadSuccess();
                    }
                }else {
                    if (listener != null) {
                        listener.LoadError("语音播报失败");
                    }
                }

            }
        };
        if (mTextToSpeech != null) {
            runnable.run();
            return;
        }

        mTextToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    int language = mTextToSpeech.setLanguage(Locale.CHINA);
                    // Any result other than the two available codes shuts the engine down and
                    // nulls it, so the next speakText tries to create a fresh engine.
                    if (language != TextToSpeech.LANG_COUNTRY_AVAILABLE && language != TextToSpeech.LANG_AVAILABLE) {
                        Toast.makeText(context, "你的手机暂时不支持中文朗读！", Toast.LENGTH_SHORT).show();
                        mTextToSpeech.shutdown();
                        mTextToSpeech = null;
                        if (listener != null) {
                            listener.LoadError("你的手机暂时不支持中文朗读！");
                        }
                        return;
                    }

                    mTextToSpeech.setSpeechRate(0.9f);
                    mTextToSpeech.setPitch(1.0f);
                    mTextToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {

                        @Override
                        public void onStart(String utteranceId) {

                        }

                        // Bound once at engine creation; the latest speakText call's listener
                        // receives speakFinish.
                        @Override
                        public void onDone(String utteranceId) {
                            if (mSpeakListener != null) {
                                mSpeakListener.speakFinish();
                            }
                        }

                        @Override
                        public void onError(String utteranceId) {

                        }
                    });

                    runnable.run();

                }
            }
        });
    }


    /**
     * Clears any stored retry first, so callers waiting on an earlier text are not played for this
     * one. The runnable resets all three flags, deletes the old file and starts synthesis. Without
     * an engine, synthesis starts only after a successful onInit; if init fails, nothing runs.
     */
    public void prepareSpeakWav(String text){
        runnableSpeakTextByMedia = null;

        this.speakText = text;

        mUtteranceId = Md5Util.MD5(text);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mWavCreateSuccess = false;
                mWavCreateFail = false;
                mPlayerNeedReset = true;
                File file = new File(wavPath);
                if (file.exists()) {
                    file.delete();
                }
                // The id passed here, MD5 plus ".wav", is what onDone and onError compare with
                // mUtteranceId.
                mTextToSpeech_wav.synthesizeToFile(speakText,null, new File(wavPath), (mUtteranceId + ".wav"));
            }
        };
        if (mTextToSpeech_wav != null) {
            runnable.run();
            return;
        }

        mTextToSpeech_wav = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    int language = mTextToSpeech_wav.setLanguage(Locale.CHINA);
                    if (language != TextToSpeech.LANG_COUNTRY_AVAILABLE && language != TextToSpeech.LANG_AVAILABLE) {
                        // On unsupported language nothing is synthesized, so a waiting or later
                        // speakTextByMedia reports LoadError.
                        mTextToSpeech_wav.shutdown();
                        mTextToSpeech_wav = null;
                        mWavCreateFail = true;
                        if(runnableSpeakTextByMedia!=null){
                            runnableSpeakTextByMedia.run();
                        }
                        return;
                    }

                    mTextToSpeech_wav.setSpeechRate(0.9f);
                    mTextToSpeech_wav.setPitch(1.0f);
                    mTextToSpeech_wav.setOnUtteranceProgressListener(new UtteranceProgressListener() {

                        @Override
                        public void onStart(String utteranceId) {

                        }

                        @Override
                        public void onDone(String utteranceId) {
                            // Runs off the main thread, so speakTextByMedia, when called from
                            // here, posts speakStart to the main looper. An earlier text's
                            // synthesis is ignored.
                            if (!utteranceId.equals(mUtteranceId + ".wav")) return;
                            mWavCreateSuccess = true;
                            if(runnableSpeakTextByMedia!=null){
                                runnableSpeakTextByMedia.run();
                            }
                        }

                        @Override
                        public void onError(String utteranceId) {
                            // On a matching error it marks the failure and runs the waiting retry.
                            // That caller then receives LoadError, and a fresh synthesis is
                            // started.
                            if (!utteranceId.equals(mUtteranceId + ".wav")) return;
                            mWavCreateSuccess = false;
                            mWavCreateFail = true;
                            if(runnableSpeakTextByMedia!=null){
                                runnableSpeakTextByMedia.run();
                            }
                        }
                    });

                    runnable.run();

                }
            }
        });
    }

    /**
     * If the wav is not ready, reports Loading and stores a retry that the synthesis onDone or
     * onError runs. Only the latest caller's retry is kept. After a failed synthesis or load it
     * reports LoadError and synthesizes the text again, so a later call can play it.
     */
    public void speakTextByMedia(IOnSpeechListener listener) {
        // Example: synthesis fails, onError sets mWavCreateFail and runs the retry, and this
        // branch calls prepareSpeakWav, which clears the flags and the retry, then posts
        // LoadError. Posting to the main looper is needed because this may run on the engine's
        // callback thread.
        if (mWavCreateFail) {
            prepareSpeakWav(speakText);
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.LoadError("语音加载失败");
                    }
                });
            }
            return;
        }
        // Loading is delivered on the calling thread, not posted. Only the last caller's retry
        // survives, because each call overwrites the field.
        if (!mWavCreateSuccess) {
            if (listener != null) {
                listener.Loading();
            }
            // replay once the wav file has been synthesized
            runnableSpeakTextByMedia = new Runnable() {
                @Override
                public void run() {
                    speakTextByMedia(listener);
                }
            };

            return;
        }

        // The file is loaded once per synthesis. Later calls skip the reload, and start() on a
        // completed MediaPlayer plays it again from the beginning.
        if (mPlayerNeedReset) {

            try {
                player.reset();

                player.setDataSource(wavPath);
                player.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                mWavCreateFail = true;
                speakTextByMedia(listener);
                return;
            }
            mPlayerNeedReset = false;
        }

        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.speakStart();
                }
            });
        }

        // Replaced on every call, so only the latest listener receives speakFinish for this
        // playback.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (listener != null) {
                    listener.speakFinish();
                }
            }
        });
        player.start();
    }

    /**
     * Loading is sent only by speakTextByMedia, LoadSuccess only by speakText, LoadError by
     * both.
     */
    public interface IOnSpeechListener {
        void Loading();

        void LoadSuccess();

        void LoadError(String msg);

        void speakStart();

        void speakFinish();
    }


    /**
     * Ignored until a wav has been synthesized and loaded into the player.
     */
    public void pauseSpeak() {
        if (!mWavCreateSuccess || mPlayerNeedReset) {
            return;
        }
        player.pause();
    }

    public void resumeSpeak() {
        if (!mWavCreateSuccess) {
            return;
        }
        player.start();
    }

    /**
     * Shuts down both engines so the next call recreates them. Also drops any pending auto-play,
     * and the next play reloads the stopped player.
     */
    public void stopSpeak() {
        if (mTextToSpeech != null) {
            mTextToSpeech.stop();
            mTextToSpeech.shutdown();
            mTextToSpeech = null;
        }
        if (mTextToSpeech_wav != null) {
            mTextToSpeech_wav.stop();
            mTextToSpeech_wav.shutdown();
            mTextToSpeech_wav = null;
        }

        // stop() leaves the MediaPlayer needing prepare again, hence the reset flag.
        if(player!=null) {
            player.stop();
            mPlayerNeedReset = true;
        }
        runnableSpeakTextByMedia = null;
    }
}
