// Stand-in for the Tencent ad SDK (com.qq.e.*), which is not served: see README.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.StandInAds;

/**
 * A plain box once render() succeeds; under the "renderfail" setting render() fails and the view
 * stays blank.
 */
public class NativeExpressADView extends TextView {
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
    }

    public void render() {
        final NativeExpressADView view = this;
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (StandInAds.rendersFail()) {
                    listener.onRenderFail(view);
                } else {
                    StandInAds.dress(view, "广告");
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
