/*
 * Callback taking a request type code and a result object.
 */
package com.alvazo.npclib.www.util;

public interface OnBackListener {
    void onBackListener(int requestType, Object msgObject);
}
