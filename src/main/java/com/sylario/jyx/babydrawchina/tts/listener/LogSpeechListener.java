/*
 * Implements the synthesizer listener by writing each callback to the Android log with an empty
 * tag. Every callback goes through the protected log method, so a subclass can override log to
 * route all of these messages elsewhere.
 */
package com.sylario.jyx.babydrawchina.tts.listener;

import android.util.Log;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;

public class LogSpeechListener implements SpeechSynthesizerListener {
    private void logError(String message) {
        log(message, true);
    }

    private void logInfo(String message) {
        log(message, false);
    }

    protected void log(String message, boolean isError) {
        if (isError) {
            Log.e("",message);
        } else {
            Log.i("",message);
        }
    }

    public void onError(String utteranceId, SpeechError error) {
        // Description, code and utterance id are joined with no separators, e.g. a description,
        // code 5 and id "0" log as the description followed by "50".
        logError(error.description + error.code + utteranceId);
    }

    public void onSpeechFinish(String utteranceId) {
        // Start and finish events log only the utterance id, so the four lifecycle messages cannot
        // be told apart in the log.
        logInfo("" + utteranceId);
    }

    public void onSpeechStart(String utteranceId) {
        logInfo("" + utteranceId);
    }

    public void onSynthesizeFinish(String utteranceId) {
        logInfo("" + utteranceId);
    }

    public void onSynthesizeStart(String utteranceId) {
        logInfo("" + utteranceId);
    }
}
