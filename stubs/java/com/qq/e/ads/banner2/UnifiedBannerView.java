// Stand-in for the Tencent ad SDK (com.qq.e.*), which is not served: see README.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.TextView;

import com.qq.e.comm.util.StandInAds;

/** Empty until an ad is received; then a plain box. */
public class UnifiedBannerView extends TextView {
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    /** The stand-in never refreshes. */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (!StandInAds.fills()) {
                    listener.onNoAD(StandInAds.NO_AD);
                    return;
                }
                StandInAds.dress(UnifiedBannerView.this, "广告");
                listener.onADReceive();
                listener.onADExposure();
            }
        });
    }
}
