// Stand-in for Baidu TTS (com.baidu.tts.client.*), which is not served: see README.
package com.baidu.tts.client;

public class SpeechError {
    public int code;
    public String description;

    public SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }
}
