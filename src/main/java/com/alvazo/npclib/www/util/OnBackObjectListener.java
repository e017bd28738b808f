/*
 * Callback that receives only a result object, with no request type.
 */
package com.alvazo.npclib.www.util;

public interface OnBackObjectListener {

    void onBackObjectListener(Object msgObject);

}
