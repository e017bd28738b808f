/*
 * Forwards speech synthesis events to an Android Handler so a UI thread can show them. Log
 * messages go through logAndSend with what 0, the message text plus a newline, while progress
 * callbacks send what 1 for playback and 2 for synthesized data, with the percentage in arg1.
 */
package com.sylario.jyx.babydrawchina.tts.listener;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class HandlerSpeechListener extends LogSpeechListener {
    private Handler handler;

    public HandlerSpeechListener(Handler handler) {
        this.handler = handler;
    }

    /**
     * Redirects every log call of the base listener, so all of its events also reach the handler.
     */
    protected void log(String message, boolean isError) {
        logAndSend(message, isError, 0);
    }

    protected void logAndSend(String message, boolean isError, int what) {
        super.log(message, isError);
        // With a null handler only the base class logs; nothing is sent.
        if (this.handler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = (message + "\n");
            this.handler.sendMessage(msg);
            Log.i("UiMessageListener", message);
        }
    }

    public void onSpeechProgressChanged(String utteranceId, int progress) {
        this.handler.sendMessage(this.handler.obtainMessage(1, progress, 0));
    }

    public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress) {
        this.handler.sendMessage(this.handler.obtainMessage(2, progress, 0));
    }
}
