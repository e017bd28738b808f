// Stand-in for the Tencent ad SDK (com.qq.e.*), which is not served: see README.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;

import com.qq.e.comm.util.StandInAds;

/** A loaded video "plays" at once when shown: show, expose, complete, close. */
public class RewardVideoAD {
    private final RewardVideoADListener listener;
    private boolean shown;

    public RewardVideoAD(Activity activity, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.listener = listener;
    }

    public void loadAD() {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (StandInAds.fills()) {
                    listener.onADLoad();
                    listener.onVideoCached();
                } else {
                    listener.onError(StandInAds.NO_AD);
                }
            }
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public void showAD() {
        shown = true;
        listener.onADShow();
        listener.onADExpose();
        listener.onVideoComplete();
        listener.onADClose();
    }
}
