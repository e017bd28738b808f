/*
 * Holds the settings a text-to-speech synthesizer is set up with: app credentials, the TTS mode,
 * extra string parameters and the listener that receives synthesis callbacks. All values are set
 * once through the public constructor and only read back through getters, with no setters. The
 * params map is kept by reference, so changes made to it after construction are seen by whoever
 * reads getParams.
 */
package com.sylario.jyx.babydrawchina.tts.config;

import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

import java.util.Map;

/**
 * 配置管理类
 */
public class SynthesizerConfig {
    private String appId;
    private String appKey;
    private SpeechSynthesizerListener listener;
    private Map<String, String> params;
    private String secretKey;
    private TtsMode ttsMode;

    /**
     * A private no-argument constructor keeps every config built through the full constructor.
     */
    private SynthesizerConfig() {
    }

    public SynthesizerConfig(String appId, String appKey, String secretKey, TtsMode ttsMode, Map<String, String> params, SpeechSynthesizerListener listener) {
        this.appId = appId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.ttsMode = ttsMode;
        this.params = params;
        this.listener = listener;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public SpeechSynthesizerListener getListener() {
        return this.listener;
    }

    public Map<String, String> getParams() {
        return this.params;
    }

    public String getSecretKey() {
        return this.secretKey;
    }

    public TtsMode getTtsMode() {
        return this.ttsMode;
    }
}
