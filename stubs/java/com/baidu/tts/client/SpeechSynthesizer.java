// Stand-in for Baidu TTS (com.baidu.tts.client.*), which is not served: see README.
// It makes no sound: for each text spoken it tells its listener, on the main thread, that
// synthesis and speech started and finished, under an utterance id counted from 0.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_SPEED = "spd";
    /** speak() answers this when the engine is not initialised, or has been released. */
    public static final int ERROR_NOT_INIT = -1;

    private static SpeechSynthesizer instance;
    private SpeechSynthesizerListener listener;
    private boolean ready;
    private int utterances;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setAppId(String appId) {
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        return 0;
    }

    public int setParam(String key, String value) {
        return 0;
    }

    public int initTts(TtsMode mode) {
        ready = true;
        return 0;
    }

    public int speak(String text) {
        if (!ready || TextUtils.isEmpty(text)) {
            return ERROR_NOT_INIT;
        }
        final String id = String.valueOf(utterances++);
        final SpeechSynthesizerListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onSynthesizeStart(id);
                    target.onSynthesizeFinish(id);
                    target.onSpeechStart(id);
                    target.onSpeechFinish(id);
                }
            }
        });
        return 0;
    }

    public int release() {
        ready = false;
        return 0;
    }
}
