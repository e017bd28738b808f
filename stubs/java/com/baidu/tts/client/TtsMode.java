// Stand-in for Baidu TTS (com.baidu.tts.client.*), which is not served: see README.
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE, MIX
}
