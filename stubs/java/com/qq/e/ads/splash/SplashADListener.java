// Stand-in for the Tencent ad SDK (com.qq.e.*), which is not served: see README.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADClicked();

    void onADDismissed();

    void onADExposure();

    void onADPresent();

    void onADTick(long millisUntilFinished);

    void onADLoaded(long expireTimestamp);

    void onNoAD(AdError error);
}
