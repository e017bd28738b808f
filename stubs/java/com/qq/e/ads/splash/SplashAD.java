// Stand-in for the Tencent ad SDK (com.qq.e.*), which is not served: see README.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.StandInAds;

/** Shows a plain box in the container for fetchDelay ms, or answers no ad. */
public class SplashAD {
    private final Activity activity;
    private final SplashADListener listener;
    private final int fetchDelay;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.listener = listener;
        this.fetchDelay = fetchDelay;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (!StandInAds.fills()) {
                    listener.onNoAD(StandInAds.NO_AD);
                    return;
                }
                final TextView ad = StandInAds.box(activity, "广告");
                container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onADLoaded(SystemClock.elapsedRealtime() + fetchDelay);
                listener.onADPresent();
                listener.onADExposure();
                // The box stays up for fetchDelay ms and onADTick never fires, whereas Tencent's
                // SplashAD takes fetchDelay as the fetch timeout and ticks a countdown while
                // showing.
                ad.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(ad);
                        listener.onADDismissed();
                    }
                }, fetchDelay);
            }
        });
    }
}
