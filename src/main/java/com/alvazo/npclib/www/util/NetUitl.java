/*
 * Reports whether the default network proxy is set, as read from the connectivity service.
 */
package com.alvazo.npclib.www.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.ProxyInfo;
import android.text.TextUtils;

public class NetUitl {
    /** True when the current network sends traffic through a proxy. */
    public static boolean isWifiProxy(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ProxyInfo proxy = manager.getDefaultProxy();
        // A proxy counts only when it has a non-empty host and a port other than -1; if either is
        // missing, the result is false.
        return proxy != null && !TextUtils.isEmpty(proxy.getHost()) && proxy.getPort() != -1;
    }
}
