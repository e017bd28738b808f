/*
 * Receives request outcomes: failure, blocked network, or success, on the main thread.
 */
package com.alvazo.npclib.www.util;

public interface HttpCallBack {

    void onBackListenerFailer(Object msg);

    void onBackListenerSafeNetError(Object msg);

    void onBackListenerSuceesse(Object msg);
}
