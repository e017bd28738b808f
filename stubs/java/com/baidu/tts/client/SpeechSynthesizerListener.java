// Stand-in for Baidu TTS (com.baidu.tts.client.*), which is not served: see README.
package com.baidu.tts.client;

public interface SpeechSynthesizerListener {
    void onSynthesizeStart(String utteranceId);

    void onSynthesizeFinish(String utteranceId);

    void onSpeechStart(String utteranceId);

    void onSpeechFinish(String utteranceId);

    void onError(String utteranceId, SpeechError error);
}
