// Stand-in for the Tencent ad SDK (com.qq.e.*), which is not served: see README.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.StandInAds;

/** A plain box; render() reports success, or failure under the "renderfail" setting. */
public class NativeExpressADView extends TextView {
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        StandInAds.dress(this, "广告");
    }

    public void render() {
        final NativeExpressADView view = this;
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (StandInAds.rendersFail()) {
                    listener.onRenderFail(view);
                } else {
                    listener.onRenderSuccess(view);
                    listener.onADExposure(view);
                }
            }
        });
    }

    public void destroy() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
