/*
 * Sends a version-check request, passing the caller's mes and callback to
 * HttpMannanger.getSafePost with a fixed endpoint.
 */
package com.alvazo.npclib.www.util;

import android.content.Context;

public class AppVersionHttp {
    public static void getVersion(Context context, String mes, HttpCallBack call) {
        String url = "https://version.example/AppVersion/getAppVersion.php?";
        HttpMannanger.getSafePost(context, url, mes, call);
    }
}
